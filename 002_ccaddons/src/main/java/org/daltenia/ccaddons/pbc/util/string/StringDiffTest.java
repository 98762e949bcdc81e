/*
 * Runs a console demo of StringDiff on two fixed sentences, printing each Diff's text and
 * operation, first straight from diff_main and then after diff_cleanupSemantic.
 */
package org.daltenia.ccaddons.pbc.util.string;

import java.util.LinkedList;

public class StringDiffTest
{  
  public static void main(
    String[]                 s_args)
  {     
    String sNew = "Hallo Welt!!! It is summer. Kasimir is a nice guy.";
    String sOld = "Hallo World!!! It is spring. Oskar is a nice guy.";  
    
    StringDiff sd = new StringDiff(); 
    
    System.out.println("********** diff_main");
    LinkedList<StringDiff.Diff> listOfDiffs = sd.diff_main(sNew, sOld);
    outputDiffs(listOfDiffs);

    System.out.println("********** diff_main - semantic match");
    // A fresh list is computed because diff_cleanupSemantic is applied to the list itself, and
    // that same list is printed after the call.
    listOfDiffs = sd.diff_main(sNew, sOld);
    sd.diff_cleanupSemantic(listOfDiffs);
    outputDiffs(listOfDiffs);
  }

  private static void outputDiffs(
    LinkedList<StringDiff.Diff>        i_diffs)
  {
    for (StringDiff.Diff diff: i_diffs)
    {
      System.out.println(diff.text + " / " + diff.operation);
    }
  
  }
}
