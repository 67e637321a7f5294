/*
 * Stores one error's file name, row, column and message and renders it as text: get_result returns
 * it as a string, and print writes it to standard output.
 */
package syntax;

public class Err {
    private String file_name;
    private int row;
    private int col;
    private String content;

    public Err(String file_name, int row, int col, String content) {
        this.file_name = file_name;
        this.row = row;
        this.col = col;
        this.content = content;
    }

    public String get_result() {
        return "error:in file" + this.file_name + "  row:" + this.row + "     " + this.content;
    }

    /*返回标准输出*/
    public void print() {
        System.out.println("in file: " + file_name + " <" + row + " row>" + content);
    }
}
