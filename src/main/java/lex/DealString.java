/*
 * Stores a string array and joins it back into one space-separated string on request.
 */
package lex;

public class DealString {
    private String [] code;

    public DealString(){

    }

    public void setCode(String [] temp){
        code = temp;
    }

    public String getCode(){
        String temp = "";
        int n = code.length;
        for(int i = 0;i < n;i++){
            // Each piece is followed by one space, so a non-empty result ends with a trailing
            // space.
            temp += code[i] + " ";
        }
        return temp;
    }
}
