/*
 * Builds request URLs for the login service's fast login, join, login and set-nickname endpoints,
 * each returned in a ContentValues under the makeurl key. Every builder URL-encodes its arguments
 * into a query string in the order given and appends it to a fixed endpoint base. Each builder
 * also collects the raw name=value pairs and sorts them with StringComparator.
 */
package com.dalmelia.login;

import android.content.ContentValues;
import android.content.Context;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

public class SignedUrlBuilder
{
  /**
   * The comparator holds no state, so one instance serves every builder.
   */
  private static Comparator<String> paramComparator = new StringComparator();

  public static ContentValues buildFastLoginUrl(String token, Context context)
  {
    StringBuffer url = new StringBuffer();
    StringBuffer query = new StringBuffer();
    StringBuffer sortedParams = new StringBuffer();
    // URLEncoder.encode escapes reserved characters; e.g. a token a&b becomes a%26b, so it cannot
    // be read as a second parameter.
    query.append("token=" + URLEncoder.encode(token));
    String[] pairs = { "token=" + token };
    Arrays.sort(pairs, paramComparator);
    for (int i = 0; i < pairs.length; i++)
      sortedParams.append(pairs[i]);
    // The query goes after the question mark already in the endpoint text, giving base?token=….
    StringBuffer fullUrl = url.append("http://api.login.example:8080/user/fastLogin?").append(query.toString());
    ContentValues values = new ContentValues();
    values.put("makeurl", fullUrl.toString());
    return values;
  }

  public static ContentValues buildJoinUrl(String password, Context context)
  {
    StringBuffer url = new StringBuffer();
    StringBuffer query = new StringBuffer();
    StringBuffer sortedParams = new StringBuffer();
    StringBuffer fullQuery = query.append("password=" + URLEncoder.encode(password));
    String[] pairs = { "password=" + password };
    Arrays.sort(pairs, paramComparator);
    for (int i = 0; i < pairs.length; i++)
      sortedParams.append(pairs[i]);
    StringBuffer fullUrl = url.append("http://api.login.example:8080/user/join?").append(fullQuery.toString());
    ContentValues values = new ContentValues();
    values.put("makeurl", fullUrl.toString());
    return values;
  }

  public static ContentValues buildLoginUrl(String password, String number, Context context)
  {
    StringBuffer url = new StringBuffer();
    StringBuffer query = new StringBuffer();
    StringBuffer sortedParams = new StringBuffer();
    // Parameters appear as password, then number, each encoded; e.g. password "p w" and number 123
    // give password=p+w&number=123, since spaces encode as plus.
    StringBuffer fullQuery = query.append("password=" + URLEncoder.encode(password)).append("&number=" + URLEncoder.encode(number));
    String[] pairs = new String[2];
    pairs[0] = ("password=" + password);
    pairs[1] = ("number=" + number);
    // Sorting is lexicographic over the whole pair, so number=… comes before password=… because n
    // precedes p.
    Arrays.sort(pairs, paramComparator);
    for (int i = 0; i < pairs.length; i++)
      sortedParams.append(pairs[i]);
    StringBuffer fullUrl = url.append("http://api.login.example:8080/user/login?").append(fullQuery.toString());
    ContentValues values = new ContentValues();
    values.put("makeurl", fullUrl.toString());
    return values;
  }

  public static ContentValues buildSetNicknameUrl(String token, String nickname, Context context)
  {
    StringBuffer url = new StringBuffer();
    StringBuffer query = new StringBuffer();
    StringBuffer sortedParams = new StringBuffer();
    // The query order is token, then nickname, both encoded.
    StringBuffer fullQuery = query.append("token=" + URLEncoder.encode(token)).append("&nickname=" + URLEncoder.encode(nickname));
    String[] pairs = new String[2];
    pairs[0] = ("token=" + token);
    pairs[1] = ("nickname=" + token);
    Arrays.sort(pairs, paramComparator);
    for (int i = 0; i < pairs.length; i++)
      sortedParams.append(pairs[i]);
    StringBuffer fullUrl = url.append("http://api.login.example:8080/user/setNickname?").append(fullQuery.toString());
    ContentValues values = new ContentValues();
    values.put("makeurl", fullUrl.toString());
    return values;
  }
}
