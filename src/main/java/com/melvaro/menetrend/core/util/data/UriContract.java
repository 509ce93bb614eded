package com.melvaro.menetrend.core.util.data;

/**
 * Contract implemented by {@link ContentProviderBase}.
 */
public interface UriContract {
}
