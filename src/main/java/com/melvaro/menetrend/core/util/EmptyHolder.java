/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melvaro.menetrend.core.util;

class EmptyHolder {
}
