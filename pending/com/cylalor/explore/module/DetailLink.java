/*
 * Serializable record of a language list and two URLs, tagged with same-named SerializedName keys.
 */
package com.cylalor.explore.module;

import java.io.Serializable;
import java.util.List;

import ob.SerializedName;

public class DetailLink implements Serializable {
  @SerializedName("lans")
  public List<String> lans;

  @SerializedName("url")
  public String url;

  @SerializedName("url2")
  public String url2;
}
