/*
 * Static string constants shared across the app: a package name, an app title, the two language
 * labels and one further name.
 */
package com.ixmerix.engtomarathi.utils;

public class Constant {

    public static final String packageName = "com.exampledev.hindidictionary";
    public static final String appName = "Hindi Dictionary";
    public static final String LANGUAGE_1 = "English";
    public static final String LANGUAGE_2 = "Marathi";
    public static final String ENG_FILIPIONO = "eng_filipino_flag";


}
