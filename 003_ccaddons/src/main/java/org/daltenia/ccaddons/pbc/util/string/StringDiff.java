/*
 * Computes a character diff by trimming the common prefix and suffix, filling a
 * longest-common-subsequence table for the middle and walking it to emit one piece per character,
 * which merge folds into runs. diff_cleanupSemantic then rewrites such a list in place, turning
 * short equal pieces between changes into a deletion plus an insertion and merging again until no
 * piece qualifies. Instances hold no state; the helpers are static.
 */
package org.daltenia.ccaddons.pbc.util.string;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Character diff of two texts: the texts as a list of equal, deleted and inserted pieces, in the
 * order of the texts. Within a changed stretch the deleted piece comes before the inserted one.
 */
public class StringDiff
{
    public enum Operation
    {
        DELETE, INSERT, EQUAL
    }

    public static class Diff
    {
        public Operation operation;
        public String text;

        public Diff(Operation operation, String text)
        {
            this.operation = operation;
            this.text = text;
        }

        public String toString()
        {
            return operation + ":" + text;
        }
    }

    /**
     * The differences of text2 against text1 by their longest common character sequence. A null
     * text counts as empty.
     */
    public LinkedList<Diff> diff_main(String text1, String text2)
    {
        String a = text1 == null ? "" : text1;
        String b = text2 == null ? "" : text2;
        int prefix = 0;
        // Stops at the first mismatch or at the end of the shorter text; for "abcx" and "abdx" the
        // prefix is 2.
        while (prefix < a.length() && prefix < b.length() && a.charAt(prefix) == b.charAt(prefix))
            prefix++;
        int suffix = 0;
        // Bounding by length minus prefix keeps prefix and suffix from claiming the same
        // characters: for "aa" and "aaa" the prefix is 2, the suffix 0, and the middles are "" and
        // "a".
        while (suffix < a.length() - prefix && suffix < b.length() - prefix
            && a.charAt(a.length() - 1 - suffix) == b.charAt(b.length() - 1 - suffix))
            suffix++;
        String ma = a.substring(prefix, a.length() - suffix);
        String mb = b.substring(prefix, b.length() - suffix);
        // lcs[i][j]: length of the longest common sequence of ma[i..] and mb[j..]
        int[][] lcs = new int[ma.length() + 1][mb.length() + 1];
        // Filled backwards from the ends, with the extra last row and column left at 0; memory
        // grows with the product of the middle lengths, so trimming keeps the table small.
        for (int i = ma.length() - 1; i >= 0; i--)
            for (int j = mb.length() - 1; j >= 0; j--)
                lcs[i][j] = ma.charAt(i) == mb.charAt(j) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
        List<Diff> chars = new ArrayList<Diff>();
        add(chars, Operation.EQUAL, a.substring(0, prefix));
        int i = 0, j = 0;
        while (i < ma.length() || j < mb.length())
        {
            // When mb is used up the rest of ma is deleted; on a tie in the table deletion is
            // chosen over insertion.
            if (i < ma.length() && j < mb.length() && ma.charAt(i) == mb.charAt(j))
            {
                add(chars, Operation.EQUAL, ma.substring(i, ++i));
                j++;
            }
            else if (j >= mb.length() || (i < ma.length() && lcs[i + 1][j] >= lcs[i][j + 1]))
                add(chars, Operation.DELETE, ma.substring(i, ++i));
            else
                add(chars, Operation.INSERT, mb.substring(j, ++j));
        }
        // Taken from a, which equals the end of b by construction.
        add(chars, Operation.EQUAL, a.substring(a.length() - suffix));
        // For "abcx" and "abdx" this yields EQUAL "ab", DELETE "c", INSERT "d", EQUAL "x".
        return merge(chars);
    }

    /**
     * Makes the differences readable: an equal piece no longer than the changes on both of its
     * sides becomes part of the change.
     */
    public void diff_cleanupSemantic(LinkedList<Diff> diffs)
    {
        boolean changed = true;
        while (changed)
        {
            changed = false;
            for (int k = 1; k < diffs.size() - 1; k++)
            {
                Diff d = diffs.get(k);
                if (d.operation != Operation.EQUAL)
                    continue;
                int before = changeLength(diffs, k, -1);
                int after = changeLength(diffs, k, 1);
                // For DELETE "ab", EQUAL "c", INSERT "de" both sides are 2 and "c" has length 1,
                // so the result becomes DELETE "abc", INSERT "cde".
                if (before > 0 && after > 0 && d.text.length() <= Math.min(before, after))
                {
                    diffs.set(k, new Diff(Operation.DELETE, d.text));
                    diffs.add(k + 1, new Diff(Operation.INSERT, d.text));
                    // The list is refilled in place so the caller's reference holds the result;
                    // the scan restarts because merging shifts indexes. Each rewrite removes one
                    // equal piece, so the loop ends.
                    LinkedList<Diff> merged = merge(diffs);
                    diffs.clear();
                    diffs.addAll(merged);
                    changed = true;
                    break;
                }
            }
        }
    }

    /**
     * Sums the text lengths of the consecutive non-equal pieces next to index k, walking backwards
     * for -1 and forwards for 1 until an equal piece or the list end; 0 means an equal piece or
     * the end lies directly beside k.
     */
    static int changeLength(List<Diff> diffs, int k, int direction)
    {
        int result = 0;
        for (int n = k + direction; n >= 0 && n < diffs.size() && diffs.get(n).operation != Operation.EQUAL; n += direction)
            result += diffs.get(n).text.length();
        return result;
    }

    /**
     * Empty texts are dropped so no zero-length piece enters any list.
     */
    static void add(List<Diff> diffs, Operation operation, String text)
    {
        if (text.length() > 0)
            diffs.add(new Diff(operation, text));
    }

    /** Joins neighbouring pieces: each changed stretch becomes one deletion and one insertion. */
    static LinkedList<Diff> merge(List<Diff> diffs)
    {
        LinkedList<Diff> result = new LinkedList<Diff>();
        StringBuilder deleted = new StringBuilder();
        StringBuilder inserted = new StringBuilder();
        StringBuilder equal = new StringBuilder();
        for (Diff d : diffs)
        {
            if (d.operation == Operation.EQUAL)
            {
                // The first equal piece after a change flushes the buffered stretch, deletion
                // before insertion.
                if (deleted.length() + inserted.length() > 0)
                {
                    add(result, Operation.DELETE, deleted.toString());
                    add(result, Operation.INSERT, inserted.toString());
                    deleted.setLength(0);
                    inserted.setLength(0);
                }
                equal.append(d.text);
                continue;
            }
            // A change flushes the joined equal text before it starts a new stretch; the three
            // final adds cover a list that ends in either kind.
            add(result, Operation.EQUAL, equal.toString());
            equal.setLength(0);
            (d.operation == Operation.DELETE ? deleted : inserted).append(d.text);
        }
        add(result, Operation.DELETE, deleted.toString());
        add(result, Operation.INSERT, inserted.toString());
        add(result, Operation.EQUAL, equal.toString());
        return result;
    }
}
