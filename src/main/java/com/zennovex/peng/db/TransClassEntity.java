/*
 * Describes one translation language: a flag drawable id, a display name and a code, all set once
 * by the constructor and held in public fields.
 */
package com.zennovex.peng.db;

/**
 * 翻译语言：国旗图片资源、语言名、语言代码
 */
public class TransClassEntity {

    public int countryFlag;
    public String langName;
    public String langCode;

    public TransClassEntity(int countryFlag, String langName, String langCode) {
        this.countryFlag = countryFlag;
        this.langName = langName;
        this.langCode = langCode;
    }
}
