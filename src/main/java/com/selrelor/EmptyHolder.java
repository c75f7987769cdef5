/*
 * Final class with no fields or methods; it holds no state.
 */
package com.selrelor;

public final class EmptyHolder {

}
