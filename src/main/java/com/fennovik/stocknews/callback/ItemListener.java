/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.fennovik.stocknews.callback;

public interface ItemListener {

}
