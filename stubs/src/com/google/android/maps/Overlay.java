// Stand-in for the Google Maps add-on's Overlay: an empty base class; nothing is drawn.
package com.google.android.maps;

public abstract class Overlay {
}
