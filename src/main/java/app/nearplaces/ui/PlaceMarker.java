package app.nearplaces.ui;

/**
 * Has no members; PlaceSearchFragment implements it as a marker.
 */
public interface PlaceMarker {
}
