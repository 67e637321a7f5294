/*
 * Checks whether a scanned word is one of a fixed list of C-style keywords, which also includes
 * printf, read and write. The constructor fills a shared set, and is_reservedWords looks words up
 * in it.
 */
package lex;

import java.util.HashSet;
import java.util.Set;

public class key_worlds {

    /**
     * Static, so all instances share one set. Each constructor call re-adds the same words, and
     * the HashSet ignores the duplicates.
     */
    private static Set<String> reservedWords = new HashSet<String>();

    public key_worlds(){
        reservedWords.add("break");
        reservedWords.add("case");
        reservedWords.add("char");
        reservedWords.add("const");
        reservedWords.add("continue");
        reservedWords.add("default");
        reservedWords.add("else");
        reservedWords.add("enum");
        reservedWords.add("true");
        reservedWords.add("false");
        reservedWords.add("float");
        reservedWords.add("for");
        reservedWords.add("goto");
        reservedWords.add("if");
        reservedWords.add("int");
        reservedWords.add("include");
        reservedWords.add("long");
        reservedWords.add("return");
        reservedWords.add("static");
        reservedWords.add("struct");
        reservedWords.add("switch");
        reservedWords.add("union");
        reservedWords.add("void");
        reservedWords.add("while");
        reservedWords.add("printf");
        reservedWords.add("extern");
        reservedWords.add("do");
        reservedWords.add("read");
        reservedWords.add("write");
    }

    /**
     * Exact, case-sensitive match, so "If" returns false. The set is already filled whenever this
     * instance method can be called.
     */
    public boolean is_reservedWords(String temp){
        if(reservedWords.contains(temp)){
            return true;
        }else {
            return false;
        }
    }

}
