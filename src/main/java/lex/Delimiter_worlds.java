/*
 * Keeps a shared set of single characters that count as delimiters and answers whether a given
 * character is one of them.
 */
package lex;

import java.util.HashSet;
import java.util.Set;

public class Delimiter_worlds {

    /**
     * The set is static, so all instances share it; it stays empty until the first constructor
     * call fills it, and later calls re-add the same characters without effect.
     */
    private static Set<Character> delimiterWords = new HashSet<Character>();

    public Delimiter_worlds(){
        delimiterWords.add(' ');//空格
        delimiterWords.add('\n');//换行符
        delimiterWords.add(';');//分号
        delimiterWords.add('+');//加号
        delimiterWords.add('-');//减号
        delimiterWords.add('*');//乘号
        delimiterWords.add('/');//除号
        delimiterWords.add('%');//取模
        delimiterWords.add('>');//大于号
        delimiterWords.add('=');//赋值号
        delimiterWords.add('<');//小于号
        delimiterWords.add('!');//逻辑非
        delimiterWords.add('&');//按位与
        delimiterWords.add('|');//按位或
        delimiterWords.add(',');//逗号
        delimiterWords.add('?');//问号
        delimiterWords.add(':');//冒号
        delimiterWords.add('(');//(
        delimiterWords.add(')');//)
        delimiterWords.add('[');//[
        delimiterWords.add(']');//]
        delimiterWords.add('{');//{
        delimiterWords.add('}');//}
        delimiterWords.add('.');//.
        delimiterWords.add('\'');//'
    }

    /**
     * Returns false for every character until at least one instance has been constructed.
     */
    public boolean is_delimiter_worlds(char temp){
        if(delimiterWords.contains(temp)){
            return true;
        }else {
            return false;
        }
    }

}
