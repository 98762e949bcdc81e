/*
 * Console demo that diffs two similar sentences with StringDiff. It prints each Diff's text and
 * operation twice: once for the raw diff_main result, and once for a second diff_main result after
 * diff_cleanupSemantic has been applied to it.
 */
package org.daltenia.ccaddons.pbc.util.string;

import java.util.LinkedList;

public class StringDiffTest
{
  public static void main(String[] args)
  {
    String s1 = "Hallo Welt!!! It is summer. Anton is a nice guy.";

    String s2 = "Hallo World!!! It is spring. G" + (char) 239 + (char) 191 + (char) 189
        + "nter is a nice guy.";

    StringDiff sd = new StringDiff();

    System.out.println("********** diff_main");

    LinkedList<StringDiff.Diff> diffs = sd.diff_main(s1, s2);
    outputDiffs(diffs);

    System.out.println("********** diff_main - semantic match");

    LinkedList<StringDiff.Diff> diffs1 = sd.diff_main(s1, s2);
    sd.diff_cleanupSemantic(diffs1);
    outputDiffs(diffs1);

  }

  private static void outputDiffs(LinkedList<StringDiff.Diff> diffs)
  {
    for (StringDiff.Diff diff : diffs)
    {
      // Prints each Diff as its text, a slash, then its operation.
      System.out.println(diff.text + " / " + diff.operation);
    }
  }
}
