package auth.internal;

/**
 * holds a predicate on a String reference.
 *
 */
public interface StringPredicate {
  /**
   * Returns true if a String matches a predicate.
   *
   * @param s the String being tested.
   * @return true if the string matches.
   */
  boolean accept(String s);
}
