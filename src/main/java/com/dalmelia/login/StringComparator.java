package com.dalmelia.login;

import java.util.Comparator;

class StringComparator
  implements Comparator<String>
{
  public int compareStrings(String paramString1, String paramString2)
  {
    return paramString1.compareTo(paramString2);
  }

  public int compare(String paramString1, String paramString2)
  {
    return compareStrings(paramString1, paramString2);
  }
}
