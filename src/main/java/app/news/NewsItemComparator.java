/*
 * Orders news items so that those matching the given constraint come first, and orders each group
 * by start time, earliest first.
 */
package app.news;

import java.util.Comparator;

class NewsItemComparator implements Comparator<NewsItem> {
 final NewsRepository owner;
  final Constraint.ConstraintType sortMode;
  final Integer id;
  final String text;

  NewsItemComparator(final NewsRepository repository, final Constraint.ConstraintType sortMode,
                    final Integer id, final String text) {
   owner = repository;
   this.sortMode = sortMode;
   this.id = id;
   this.text = text;
  }

  @Override
  public int compare(final NewsItem lhs, final NewsItem rhs) {
   final boolean lMatches = lhs.matchesConstraint(sortMode, id, text);
   final boolean rMatches = rhs.matchesConstraint(sortMode, id, text);

   // True exactly when one item matches and the other does not; the matching one sorts first, so a
   // matching lhs gives -1.
   if ((lMatches || rMatches) && lMatches != rMatches) return lMatches ? -1 : 1;

   return Long.compare(lhs.getStartDate().getTime(), rhs.getStartDate().getTime());
  }
 }
