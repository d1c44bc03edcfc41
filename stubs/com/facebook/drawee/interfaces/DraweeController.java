// Stand-in for the image library's controller interface: a type only, no behaviour here.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
