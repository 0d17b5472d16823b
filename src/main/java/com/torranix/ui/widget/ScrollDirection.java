/*
 * Direction in which a Scrollable page moves its items: down moves them up, toward later items.
 */
package com.torranix.ui.widget;

public enum ScrollDirection {
    up, down
}
