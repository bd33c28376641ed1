/*
 * Orders strings by String.compareTo, lexicographically by UTF-16 code unit; null arguments throw
 * NullPointerException.
 */
package com.dalmelia.login;

import java.util.Comparator;

class StringComparator
  implements Comparator<String>
{
  public int compareStrings(String first, String second)
  {
    return first.compareTo(second);
  }

  public int compare(String first, String second)
  {
    return compareStrings(first, second);
  }
}
