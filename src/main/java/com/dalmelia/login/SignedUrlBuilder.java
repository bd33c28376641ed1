package com.dalmelia.login;

import android.content.ContentValues;
import android.content.Context;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

public class SignedUrlBuilder
{
  private static Comparator<String> paramComparator = new StringComparator();

  public static ContentValues buildFastLoginUrl(String paramString, Context paramContext)
  {
    StringBuffer localStringBuffer1 = new StringBuffer();
    StringBuffer localStringBuffer2 = new StringBuffer();
    StringBuffer localStringBuffer3 = new StringBuffer();
    localStringBuffer2.append("token=" + URLEncoder.encode(paramString));
    String[] arrayOfString = { "token=" + paramString };
    Arrays.sort(arrayOfString, paramComparator);
    for (int i = 0; i < arrayOfString.length; i++)
      localStringBuffer3.append(arrayOfString[i]);
    StringBuffer localStringBuffer4 = localStringBuffer1.append("http://api.login.example:8080/user/fastLogin?").append(localStringBuffer2.toString());
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("makeurl", localStringBuffer4.toString());
    return localContentValues;
  }

  public static ContentValues buildJoinUrl(String paramString, Context paramContext)
  {
    StringBuffer localStringBuffer1 = new StringBuffer();
    StringBuffer localStringBuffer2 = new StringBuffer();
    StringBuffer localStringBuffer3 = new StringBuffer();
    StringBuffer localStringBuffer4 = localStringBuffer2.append("password=" + URLEncoder.encode(paramString));
    String[] arrayOfString = { "password=" + paramString };
    Arrays.sort(arrayOfString, paramComparator);
    for (int i = 0; i < arrayOfString.length; i++)
      localStringBuffer3.append(arrayOfString[i]);
    StringBuffer localStringBuffer5 = localStringBuffer1.append("http://api.login.example:8080/user/join?").append(localStringBuffer4.toString());
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("makeurl", localStringBuffer5.toString());
    return localContentValues;
  }

  public static ContentValues buildLoginUrl(String paramString1, String paramString2, Context paramContext)
  {
    StringBuffer localStringBuffer1 = new StringBuffer();
    StringBuffer localStringBuffer2 = new StringBuffer();
    StringBuffer localStringBuffer3 = new StringBuffer();
    StringBuffer localStringBuffer4 = localStringBuffer2.append("password=" + URLEncoder.encode(paramString1)).append("&number=" + URLEncoder.encode(paramString2));
    String[] arrayOfString = new String[2];
    arrayOfString[0] = ("password=" + paramString1);
    arrayOfString[1] = ("number=" + paramString2);
    Arrays.sort(arrayOfString, paramComparator);
    for (int i = 0; i < arrayOfString.length; i++)
      localStringBuffer3.append(arrayOfString[i]);
    StringBuffer localStringBuffer5 = localStringBuffer1.append("http://api.login.example:8080/user/login?").append(localStringBuffer4.toString());
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("makeurl", localStringBuffer5.toString());
    return localContentValues;
  }

  public static ContentValues buildSetNicknameUrl(String paramString1, String paramString2, Context paramContext)
  {
    StringBuffer localStringBuffer1 = new StringBuffer();
    StringBuffer localStringBuffer2 = new StringBuffer();
    StringBuffer localStringBuffer3 = new StringBuffer();
    StringBuffer localStringBuffer4 = localStringBuffer2.append("token=" + URLEncoder.encode(paramString1)).append("&nickname=" + URLEncoder.encode(paramString2));
    String[] arrayOfString = new String[2];
    arrayOfString[0] = ("token=" + paramString1);
    arrayOfString[1] = ("nickname=" + paramString1);
    Arrays.sort(arrayOfString, paramComparator);
    for (int i = 0; i < arrayOfString.length; i++)
      localStringBuffer3.append(arrayOfString[i]);
    StringBuffer localStringBuffer5 = localStringBuffer1.append("http://api.login.example:8080/user/setNickname?").append(localStringBuffer4.toString());
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("makeurl", localStringBuffer5.toString());
    return localContentValues;
  }
}
