/*
 * Tag for where ImageDownloader.download loads from; net is its one value.
 */
package com.torranix.ui.util;

public enum LoadSource {
    net
}
