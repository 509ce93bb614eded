package app.news;

import java.util.Comparator;

class ArrivalComparator implements Comparator<NewsItem> {
 final NewsRepository owner;
  final Constraint.ConstraintType sortMode;
  final Integer id;
  final String text;

  ArrivalComparator(final NewsRepository repository, final Constraint.ConstraintType sortMode,
                    final Integer id, final String text) {
   owner = repository;
   this.sortMode = sortMode;
   this.id = id;
   this.text = text;
  }

  @Override
  public int compare(final NewsItem lhs, final NewsItem rhs) {
   final boolean lMatchesName = lhs.matchesConstraint(sortMode, id, text);
   final boolean rMatchesName = rhs.matchesConstraint(sortMode, id, text);

   if ((lMatchesName || rMatchesName) && lMatchesName != rMatchesName) return lMatchesName ? -1 : 1;

   return Long.compare(lhs.getStartDate().getTime(), rhs.getStartDate().getTime());
  }
 }
