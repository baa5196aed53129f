/*
 * Lists three language modes, one pairing English with Chinese.
 */
package com.weldavel.mahjongtime;

public enum LanguageType {
	EnglishChinese,
	English,
	Chinese
}
