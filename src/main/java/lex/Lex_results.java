/*
 * Records one token found by the lexer, with its file, sequence number, row, column, numeric
 * category, category name and text, and derives a fixed tag from these when built. The tag maps
 * each known token text, or for constants the category name, to a label, and unknown text becomes
 * ERR. Getters expose the fields, and getresult builds a one-line report that print and get_result
 * extend with the tag.
 */
package lex;

public class Lex_results {
    private String filename;
    private int number;
    private int row;
    private int column;
    private int type;//1：关键字 2：标识符 3：常量 4：运算符 5：界符
    private String type_name;
    private String content;
    private String tag;

    public Lex_results(int number,int row,int column,int type,String type_name,String content,String filename){
        this.filename = filename;
        this.number = number;
        this.row = row;
        this.column = column;
        this.type = type;
        this.type_name = type_name;
        this.content = content;
        // setTag reads type, type_name and content, so it must run after they are assigned; the
        // tag is set only here, since the class has no setters.
        setTag();
    }

    /**
     * Picks the label by type first, then by exact text; for example type 4 with content "&&"
     * gives AND, while type 4 with "&=" falls to ERR, and any type outside 1 to 5 gives END.
     */
    private void setTag(){
        if(type == 1){
            // A switch on a String throws NullPointerException when content is null, so tokens of
            // types 1, 4 and 5 need non-null text.
            switch (content){
                // The end marker "$" is listed among the keywords, so a type 1 token with that
                // text is tagged END, the same label used for an unknown type.
                case "$":tag = "END";break;
                case "break":tag = "KW_BREAK";break;
                case "case":tag = "KW_CASE";break;
                case "char":tag = "KW_CHAR";break;
                case "const":tag = "KW_CONST";break;
                case "continue":tag = "KW_CONTINUE";break;
                case "default":tag = "KW_DEFAULT";break;
                case "else":tag = "KW_ELSE";break;
                case "enum":tag = "KW_ENUM";break;
                case "true":tag = "KW_TRUE";break;
                case "false":tag = "KW_FALSE";break;
                case "float":tag = "KW_FLOAT";break;
                case "for":tag = "KW_FOR";break;
                case "goto":tag = "KW_GOTO";break;
                case "if":tag = "KW_IF";break;
                case "int":tag = "KW_INT";break;
                case "include":tag = "KW_INCLUDE";break;
                case "long":tag = "KW_LONG";break;
                case "return":tag = "KW_RETURN";break;
                case "static":tag = "KW_STATIC";break;
                case "struct":tag = "KW_STRUCT";break;
                case "switch":tag = "KW_SWITCH";break;
                case "union":tag = "KW_UNION";break;
                case "void":tag = "KW_VOID";break;
                case "while":tag = "KW_WHILE";break;
                case "printf":tag = "KW_PRINTF";break;
                case "extern":tag = "KW_EXTERN";break;
                case "do":tag = "KW_DO";break;
                case "read":tag = "KW_READ";break;
                case "write":tag = "KW_WRITE";break;
                default:tag = "ERR";break;
            }
        }else if(type == 2){
            tag = "ID";
        }else if(type == 3){
            // Constants are told apart by type_name, not by content; any name other than CONSTANT
            // or STRING is tagged CHAR, and a null type_name throws here.
            if(type_name.equals("CONSTANT")){
                tag = "NUM";
            }else if(type_name.equals("STRING")){
                tag = "STR";
            }else {
                tag = "CHAR";
            }
        }else if(type == 4){//运算符
            switch (content){
                case "+":tag = "ADD";break;
                case "++":tag = "INCR";break;
                case "-":tag = "SUB";break;
                case "--":tag = "DECR";break;
                case "*":tag = "MUL";break;
                case "/":tag = "DIV";break;
                case "=":tag = "ASSIGN";break;
                case "==":tag = "EQU";break;
                case "!":tag = "NOT";break;
                case "!=":tag = "NEQU";break;
                case ">":tag = "GT";break;
                case ">=":tag = "GE";break;
                case "<":tag = "LT";break;
                case "<=":tag = "LE";break;
                // A single & is tagged LEA, apart from && as AND; a single | has no case and so is
                // tagged ERR.
                case "&":tag = "LEA";break;
                case "&&":tag = "AND";break;
                case "||":tag = "OR";break;
                case "%":tag = "MOD";break;
                default:tag = "ERR";break;
            }
        }else if(type == 5){//界符
            switch (content){
                case ",":tag = "COMMA";break;
                case ";":tag = "SEMICON";break;
                case ":":tag = "COLON";break;
                case "(":tag = "LPAREN";break;
                case ")":tag = "RPAREN";break;
                case "{":tag = "LBRACE";break;
                case "}":tag = "RBRACE";break;
                case "[":tag = "LBRACK";break;
                case "]":tag = "RBRACK";break;
                default:tag = "ERR";break;
            }
        }else {
            tag = "END";
        }
    }

    public String getFilename(){
        return filename;
    }
    public String getTag(){
        return tag;
    }
    public int getNumber(){
        return number;
    }
    public int getRow(){
        return row;
    }
    public int getColumn(){
        return column;
    }
    public int getType(){
        return type;
    }
    public String getType_name(){
        return type_name;
    }
    public String getContent(){
        return content;
    }

    public void print(){
        System.out.println(getresult()+"    TAG: "+ tag);
    }
    /**
     * Builds the report from the stored fields without the tag; print and get_result append the
     * tag with slightly different spacing.
     */
    public String getresult(){
        return "FILE:"+filename+"   NUM: " + number + "   ROW: " + row + "  COL: " + column + "    TYPE:" + type_name + "    CON:" + content;
    }

    public String get_result(){
        return getresult() + "   TAG:" + tag;
    }
}
