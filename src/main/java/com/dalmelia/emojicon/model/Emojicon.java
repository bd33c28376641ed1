/*
 * Serializable value holding one emoji, built through static factories from a char, a code point
 * or a string. Equality and hashing use only the emoji string.
 */
package com.dalmelia.emojicon.model;

import java.io.Serializable;

public class Emojicon implements Serializable {

    private static final long serialVersionUID = 1L;
    private String emoji;
    private char character;
 	private int index;
	 

    private Emojicon() {

    }

    public Emojicon(String emoj) {
        emoji = emoj;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon e = new Emojicon();
        e.emoji = Character.toString(ch);
        return e;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon e = new Emojicon();
        e.emoji = newString(codePoint);
        return e;
    }
    /**
     * Stores the code point in index and the narrowed value in character, and leaves emoji unset.
     */
    public static Emojicon fromCodePointAndChar(int codePoint, int character) {
        Emojicon e = new Emojicon();
        e.index = codePoint;
        e.character = (char)character;
        return e;
    }
	public static Emojicon fromString(String value) {
		Emojicon e = new Emojicon();
		e.emoji = value;
		return e;
	}
	
	/**
	 * A code point above the 16-bit range needs a surrogate pair, so 0x10000 becomes two chars; a
	 * smaller value fits in one char.
	 */
	public static final String newString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        } else {
            return  new String(Character.toChars(codePoint));
        }
    }

    public char getCharacter() {
        return character;
    }

 
	public int getIndex() {
		return index;
	}

 
	public String getEmoji() {
        return emoji;
    }


    /**
     * Two instances with the same emoji string are equal whatever their index or character.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }


}
