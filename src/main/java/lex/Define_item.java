/*
 * Holds a three-part record of a name, a value and an optional body, with type recording whether
 * the body was given.
 */
package lex;

public class Define_item {
    private String name ;
    private String value;
    private String body;
    private int type;//1: no third part, 2: third part present


    public Define_item(String name,String value,String body){
        this.name = name;
        this.value = value;
        this.body = body;
        // A null body gives type 1, and getP3 then returns null; any non-null body gives type 2.
        if(body != null){
            type = 2;
        }else {
            type = 1;
        }
    }

    public int getType(){
        return type;
    }

    public String getP1(){
        return name;
    }

    public String getP2(){
        return value;
    }

    public String getP3(){
        if(type == 2){
            return body;
        }else {
            return null;
        }
    }

    public void print(){
        System.out.println("p1:" + name + "p2:" + value + "p3:" + body);
    }
}
