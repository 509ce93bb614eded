/*
 * A marker interface with no methods; NewsBaseFragment implements it.
 */
package app.news;

public interface NewsEventListener {
}
