package org.daltenia.ccaddons.pbc.util.string;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedList;

import org.junit.jupiter.api.Test;

/** The character diff behind the text diff: pieces in text order, readable after the semantic clean-up. */
class StringDiffRulesTest
{
    static String show(LinkedList<StringDiff.Diff> diffs)
    {
        StringBuilder sb = new StringBuilder();
        for (StringDiff.Diff d : diffs)
            sb.append(d.operation.name().charAt(0)).append('[').append(d.text).append(']');
        return sb.toString();
    }

    @Test
    void diffKeepsCommonCharactersAndPutsTheDeletionBeforeTheInsertion()
    {
        StringDiff sd = new StringDiff();
        assertEquals("E[The ]D[c]I[h]E[at]", show(sd.diff_main("The cat", "The hat")));
        // A null old text acts like an empty one: the whole new text becomes one insertion, and an
        // empty new text makes the old one a deletion.
        assertEquals("I[new]", show(sd.diff_main(null, "new")));
        assertEquals("D[old]", show(sd.diff_main("old", "")));
    }

    @Test
    void semanticCleanupTurnsAShortEqualityBetweenChangesIntoOneChange()
    {
        StringDiff sd = new StringDiff();
        LinkedList<StringDiff.Diff> diffs = sd.diff_main("abc", "xbz");
        assertEquals("D[a]I[x]E[b]D[c]I[z]", show(diffs));
        // The lone common "b" is too short to keep between two changes, so clean-up merges all of
        // it into one deletion and one insertion; the six-character " long " survives it.
        sd.diff_cleanupSemantic(diffs);
        assertEquals("D[abc]I[xbz]", show(diffs));
        // a longer equality stays
        LinkedList<StringDiff.Diff> kept = sd.diff_main("a long b", "x long y");
        sd.diff_cleanupSemantic(kept);
        assertEquals("D[a]I[x]E[ long ]D[b]I[y]", show(kept));
    }
}
