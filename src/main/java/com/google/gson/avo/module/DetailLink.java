/*
 * Serializable holder for two URL strings and a list of language strings, each mapped by FieldName
 * to a key.
 */
package com.google.gson.avo.module;

import serialization.FieldName;

import java.io.Serializable;
import java.util.List;

public class DetailLink implements Serializable {

    @FieldName("url")
    public String url;
    @FieldName("url2")
    public String url2;
    @FieldName("lans")
    public List<String> lans;

}
