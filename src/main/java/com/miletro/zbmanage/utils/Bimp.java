package com.miletro.zbmanage.utils;

import com.miletro.zbmanage.entity.ImageItem;

import java.util.ArrayList;

/**
 * Holds the pictures picked for an upload form. The grid screen adds to it, the preview screen
 * removes from it, and the submit step uploads what is left.
 */
public class Bimp {
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
}
