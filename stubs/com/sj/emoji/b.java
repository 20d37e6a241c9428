// Stand-in for the emoji bean of XhsEmoticonsKeyboard (com.sj.emoji, not served; the code calls it
// b): the emoji's icon resource and its text.
package com.sj.emoji;

public class b {

    public int a;
    public String b;
}
