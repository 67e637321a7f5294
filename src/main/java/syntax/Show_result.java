/*
 * Holds one grammar production, its left side and right-side symbols; only syntax-package code can
 * construct it.
 */
package syntax;

import java.util.Vector;

public class Show_result {
    private String left;            //产生式左部
    private Vector<String> right;   //产生式右部

    Show_result(String left, Vector<String> right) {
        this.left = left;
        this.right = right;
    }

    public String getLeft() {
        return left;
    }

    public Vector<String> getRight() {
        return right;
    }

}
