// Stand-in for the image library's controller base under its shrunk name: a type only, base of AbstractDraweeController here.
package com.facebook.drawee.a;

public abstract class a implements com.facebook.drawee.c.a {
}
