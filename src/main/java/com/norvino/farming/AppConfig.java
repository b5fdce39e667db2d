package com.norvino.farming;

/**
 * App-wide settings that the screens share. mLanguageCode picks the document language: "te" opens
 * the Telugu HTML pages, any other code the English PDFs.
 */
public class AppConfig {
    public static String mLanguageCode = "en";
}
