/*
 * Holds one parse-tree display entry: a node's depth, the columns where branch lines are drawn,
 * and its label. print dumps all three to standard output.
 */
package syntax;

import java.util.Vector;

public class Syn_result {
    public  Vector<Integer> drawCol;            //树图的树枝列
    public  int depth; //树图的深度,描述树节点深度
    public  String funName;             //树的标识

    Syn_result(Vector<Integer> drawCol, int depth, String funName) {
        this.depth = depth;
        this.drawCol = drawCol;
        this.funName = funName;
    }

    public void print() {
        System.out.println("depth:" + depth + "     drawcol:" + drawCol + "     funName:" + funName);
    }

}
