package com.melvaro.menetrend.core.util.data;

/**
 * Marker interface for entity classes.
 */
public interface Identifiable {
}
