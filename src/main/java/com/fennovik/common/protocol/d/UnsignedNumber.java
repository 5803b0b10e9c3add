/*
 * Abstract Number base type that UnsignedLong extends; it adds no members.
 */
package com.fennovik.common.protocol.d;

public abstract class UnsignedNumber extends Number {

	private static final long serialVersionUID = -7666221938815339843L;

}
