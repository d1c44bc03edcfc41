// Stand-in for the image library's controller interface under its shrunk name: a type only, a kind of DraweeController here.
package com.facebook.drawee.c;

import com.facebook.drawee.interfaces.DraweeController;

public interface a extends DraweeController {
}
