/*
 * Adds nothing to DuctStation, but equals treats it as a distinct class.
 */
package com.melvaro.menetrend.core.sql.ductstation;

public class DuctStationRecord extends DuctStation {
}
