/*
 * Parses the lexer's token list by recursive descent over a small C-like grammar and logs each
 * production it expands. analyze() reads the first token into the lookahead and starts at
 * program(), which parses top-level declarations one after another. Each grammar method sets the
 * shared left and right fields, saves a copy into show_results, and then calls the methods for its
 * right-hand side. Tokens are consumed only through mov(), which skips ERR tokens and appends the
 * text of the token just consumed to right. On a mismatch, recovery() records an Err and either
 * keeps or skips the lookahead, so parsing goes on. Afterwards, show() prints and writes either
 * the errors or the productions.
 */
package syntax;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import lex.Lex_results;

public class Syntax_analysis {

	/**
	 * Syntax errors in the order they were found; whenever this list is not empty, show() prints
	 * these instead of the productions.
	 */
	private Vector<Err> errs;
	/**
	 * Set by synerror() and never reset, so once any error is recorded it stays true for the rest
	 * of the run.
	 */
	private boolean if_err = false;
	/**
	 * Working directory read at construction; show() writes into its result subdirectory.
	 */
	private String path;

	/**
	 * Tells callers whether any syntax error was recorded; the value only means something after
	 * analyze() has run.
	 */
	public boolean get_if_err() {
		return if_err;
	}

	/**
	 * Tokens from the lexer, read front to back through lex_num and never modified here.
	 */
	private ArrayList<Lex_results> lex_results;
	/**
	 * Set by analyze()'s first mov() and checked by every grammar method before it consumes
	 * anything.
	 */
	private Lex_results look;// 当前词法单元（向前看）
	/**
	 * Kept so mov() can append the consumed token's text to right after look has moved on.
	 */
	private Lex_results pre;// 上份词法单元

	/**
	 * Index of the next unread entry in lex_results; it only grows.
	 */
	private int lex_num;// 当前处理词法单元数

	/**
	 * left and right form one scratch production shared by every grammar method. Each method
	 * overwrites left, clears right and fills it, so its copy must go into show_results before it
	 * calls a sub-method, because that call clears right again.
	 */
	private String left;// 产生式左部
	private Vector<String> right;// 产生式右部
	/**
	 * Productions in the order they were expanded, which is the order of a leftmost derivation;
	 * each entry holds its own copy of right.
	 */
	public Vector<Show_result> show_results;// 展示结果

	public Syntax_analysis(ArrayList<Lex_results> lex_results) {
		// Parsing does not start here; analyze() must be called before show() has anything to
		// print.
		this.lex_results = lex_results;
		lex_num = 0;
		errs = new Vector<Err>();
		right = new Vector<String>();
		left = null;
		show_results = new Vector<Show_result>();
		look = null;
		pre = null;
		path = System.getProperty("user.dir");
	}

	/**
	 * 输出语法分析结果，或者是错误信息
	 * 
	 * @throws IOException
	 */
	public void show() throws IOException {

		// FileWriter truncates any existing syn.txt and throws an IOException when the result
		// directory does not exist, so that directory has to be there before this call.
		FileWriter out_buff = new FileWriter(new File(this.path + "/result", "syn.txt"));
		// Errors take priority: if any were recorded, no production is printed at all.
		if (!errs.isEmpty()) {
			for (int i = 0; i < errs.size(); i++) {
				errs.get(i).print();
				out_buff.write(errs.get(i).get_result() + "\n");
			}
		} else {
			System.out.println("	=== Build finished: 0 error(s), 0 warning(s) ===");
			// Each production is written to both the console and the file as "left --> r1 r2 ",
			// for example "<type> --> int".
			for (int i = 0; i < show_results.size(); i++) {
				System.out.print(show_results.get(i).getLeft() + " --> ");
				out_buff.write(show_results.get(i).getLeft() + " --> ");
				for (int j = 0; j < show_results.get(i).getRight().size(); j++) {
					System.out.print(show_results.get(i).getRight().get(j) + " ");
					out_buff.write(show_results.get(i).getRight().get(j) + " ");
				}
				System.out.println(" ");
				out_buff.write(" \n");
			}
		}
		out_buff.close();

	}

	/**
	 * get token stream mov 获取下一个Token
	 */
	private void mov() {
		// pre has to be captured before look changes, so that the consumed token's text can be
		// appended at the end.
		pre = look;
		// Past the last token, a new synthetic end token is returned on every call. This path
		// returns early, so the consumed token's text is not appended to right.
		if (lex_num >= lex_results.size()) {
			look = new Lex_results(0, 0, 0, 1, "\u9423\u5c80\ue0c1", "$", "end");
			return;
		}
		look = lex_results.get(lex_num);
		lex_num++;
		// Tokens tagged ERR are skipped, so grammar methods never see them; if only ERR tokens
		// remain, the end token is returned.
		while (look.getTag().equals("ERR")) {
			if (lex_num >= lex_results.size()) {
				look = new Lex_results(0, 0, 0, 1, "\u9423\u5c80\ue0c1", "$", "end");
				return;
			}
			look = lex_results.get(lex_num);
			lex_num++;
		}
		// Appends the text of the token just consumed, so a method's right side picks up the
		// terminals it consumed before its snapshot. For example, type() on int records "<type>
		// --> int". pre is null only on the very first call from analyze().
		if (pre != null) {
			right.add(pre.getContent());
		}
	}

	/**
	 * 判断当前token类型
	 * 
	 * @param tag
	 *            tag
	 * @return 当前token是否为该类型
	 */
	private boolean isTag(String tag) {
		// Compares the lookahead's tag by string equality; look must already be set, which
		// analyze()'s first mov() guarantees.
		return look.getTag().equals(tag);
	}

	/**
	 * Match the point of tokens
	 * 
	 * @param need
	 * 
	 * @return 是否匹配（匹配时读入下一个token）
	 */
	private boolean match(String need) {
		// Consumes the lookahead only on a match, so a false result leaves the input untouched for
		// recovery() to inspect.
		if (look.getTag().equals(need)) {
			mov();
			return true;
		}
		return false;
	}

	/**
	 * cond says whether the lookahead is a token that may legitimately follow the expected item.
	 * If it is, the item is reported as lost and the lookahead is kept for the caller's next step.
	 * Otherwise the item is reported as wrong and one token is skipped. Example: deflist() with
	 * int where ';' belongs gives "lost semicolon before int", and int is not consumed.
	 */
	public void recovery(boolean cond, String ERR) {
		if (cond) {
			synerror(ERR, look, 1);
		} else {
			synerror(ERR, look, 2);
			mov();
		}
	}



	/**
	 * 语法分析中错误信息的提示
	 * 
	 * @param err
	 *            --错误单元
	 * @param err_token
	 *            --错误所在词法单元
	 * @param lost_wrong
	 *            --1 for lost; 2 for wrong; 3 for unknow
	 */
	private void synerror(String err, Lex_results err_token, int lost_wrong) {
		// Turns the expected-token category into the word used in the message, for example SEMICON
		// becomes "semicolon". A category outside this list forces the generic unknown form
		// whatever lost_wrong was.
		String err_tag;
		switch (err) {
		case "TYPE":
			err_tag = "typer";
			break;
		case "ID":
			err_tag = "identifier";
			break;
		case "NUM":
			err_tag = "long of array";
			break;
		case "LITERAL":
			err_tag = "constant";
			break;
		case "COMMA":
			err_tag = "comma";
			break;
		case "SEMICON":
			err_tag = "semicolon";
			break;
		case "ASSIGN":
			err_tag = "=";
			break;
		case "COLON":
			err_tag = "colon";
			break;
		case "WHILE":
			err_tag = "while";
			break;
		case "LPAREN":
			err_tag = "(";
			break;
		case "RPAREN":
			err_tag = ")";
			break;
		case "LBRACK":
			err_tag = "[";
			break;
		case "RBRACK":
			err_tag = "]";
			break;
		case "LBRACE":
			err_tag = "{";
			break;
		case "RBRACE":
			err_tag = "}";
			break;
		default:
			err_tag = "unknow";
			lost_wrong = 3;
			break;
		}
		// Any call, of any kind, marks the run as failed.
		if_err = true;
		// Filename, row and content come from the current lookahead and the column is always 0.
		// For example, a lost SEMICON before int reads "syn error:  lost semicolon before int".
		if (lost_wrong == 1) {
			errs.add(new Err(look.getFilename(), look.getRow(), 0,
					"syn error:  lost " + err_tag + " before " + look.getContent()));
		} else if (lost_wrong == 2) {
			errs.add(new Err(look.getFilename(), look.getRow(), 0,
					"syn error:  wrong " + err_tag + " before " + look.getContent()));
		} else
			// unknow
			errs.add(new Err(look.getFilename(), look.getRow(), 0, "syn error:  unknow "));

	}

	/*
	 * syntax_analyze_recursive descent
	 */
	public void analyze() {
		// Loads the first token; every grammar method assumes look already holds the next
		// unconsumed token.
		mov();
		program();

	}

	/**
	 * <程序>::=<空>|<外部说明><程序>
	 * 
	 */
	private void program() {
		// Right-recursive over top-level declarations: it records a production and recurses once
		// per segment until the lookahead tag is END, which gives the empty production ^. Stack
		// depth therefore grows with the number of declarations.
		left = "<program>";
		right.clear();
		if (isTag("END")) { // <空>=^
			right.add("^");
			// right is copied because every later grammar method clears and reuses this same
			// vector.
			show_results.add(new Show_result(left, new Vector<String>(right)));
			return;
		}
		right.add("<segment>");
		right.add("<program>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		segment();
		program();
	}

	/**
	 * <外部说明>::=<类型说明符><定义>
	 */
	public void segment() {
		left = "<segment>";
		right.clear();
		// An optional extern is consumed first. Both branches then record the same "<type> <def>";
		// the only difference is that mov() has put the extern text in front of them.
		if (match("KW_EXTERN")) {
			right.add("<type>");
			right.add("<def>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			type();
			def();
		} else {
			right.add("<type>");
			right.add("<def>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			type();
			def();
		}

	}

	/**
	 * <类型说明符>::= int | char |void
	 */
	public String type() {
		left = "<type>";
		right.clear();
		// On success, the keyword's tag is returned, and mov() has already added the keyword text
		// to right before the snapshot.
		if (isTag("KW_INT") || isTag("KW_CHAR") || isTag("KW_VOID")) { // int char void
			String tag = look.getTag();
			mov();
			show_results.add(new Show_result(left, new Vector<String>(right)));
			return tag;
		} else {
			// An ID or * lookahead means the type was left out (for example "x;"), so it is
			// reported as lost and the token is kept for def(). Any other token is skipped as
			// wrong. No production is recorded and "error" is returned.
			recovery((isTag("ID") || isTag("MUL")), "TYPE");
//如果缺少类型标识符这样处理
			return "error";
		}
	}

	/**
	 * <定义>::=<标识符><标识符后缀>| *<标识符><初始化><定义表>
	 */
	public void def() {
		left = "<def>";
		right.clear();
		String name = "";
		// A plain name hands over to idtail(), which decides between variable and function. The
		// name is added to right explicitly because the snapshot is taken before mov().
		if (isTag("ID")) {
			name = look.getContent();
			right.add(name);
			right.add("<idtail>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			mov();
			idtail();
		} else if (match("MUL")) { // *
			if (isTag("ID")) {
				name = look.getContent();
				right.add(name);
				right.add("<init>");
				right.add("<deflist>");
				show_results.add(new Show_result(left, new Vector<String>(right)));
				mov();
			} else {
				recovery((isTag("SEMICON") || isTag("COMMA") || isTag("ASSIGN")), "ID");
			}
			init();
			deflist();
		} else {
			// The tokens in this condition can follow a name, so on any of them the name is
			// reported as lost and parsing resumes there.
			recovery((isTag("SEMICON") || isTag("COMMA") || isTag("ASSIGN") || isTag("LBRACK") || isTag("LPAREN")), "ID");
		}
	}

	/**
	 * <定义数据>::=<标识符><变量定义>| *<标识符><初始化>
	 */
	public void defdata() {
		left = "<defdata>";
		right.clear();
		// Handles each declarator after a comma; for "int a, *p, b[5];" it handles *p and b[5].
		// mov() appends the name, so the entry reads "b <varrdef>".
		if (isTag("ID")) { // id, varrdef
			mov();
			right.add("<varrdef>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			varrdef();
		} else if (match("MUL")) { // *
			if (isTag("ID")) {
				mov();
			} else {
				recovery( (isTag("SEMICON") || isTag("COMMA") || isTag("ASSIGN")), "ID");
				// lost identifier
			}
			right.add("<init>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			init();
		} else {
			recovery((isTag("SEMICON") || isTag("COMMA") || isTag("ASSIGN") || isTag("LBRACK")), "ID");
		}
	}

	/**
	 * <变量定义>::=[<常量>] |<初始化>
	 */

	public void varrdef() {
		left = "<varrdef>";
		right.clear();
		// Array form: '[', the size and ']' are appended by mov() as they are consumed, so "a[10]"
		// records "<varrdef> --> [ 10 ]". The size must be a NUM token, and arrays get no
		// initializer.
		if (match("LBRACK")) { // [
			if (isTag("NUM")) {
				mov();
			} else {
				// If ']' comes right away, the size is reported as lost and ']' is left for the
				// check below; any other token is skipped.
				recovery(isTag("RBRACK"), "NUM");
			}
			if (!match("RBRACK")) {
				recovery((isTag("SEMICON") || isTag("COMMA")), "RBRACK"); // ]
				// lost pairs
			}
			show_results.add(new Show_result(left, new Vector<String>(right)));
		} else {
			// Without '[', the definition is a scalar with an optional initializer.
			right.add("<init>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			init();
		}
	}

	/**
	 * <初始化>::= = <表达式>
	 */

	public void init() {
		left = "<init>";
		right.clear();
		// match() appends '=', so the entry reads "= <expr>". Without '=', the empty production is
		// recorded and nothing is consumed, leaving the next token to deflist().
		if (match("ASSIGN")) { // =
			right.add("<expr>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			expr();
		} else { // <空>
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <表达式> ::= <赋值表达式>
	 */

	public void expr() {
		// Single entry point for full expressions; callers that allow an empty expression use
		// altexpr() instead.
		left = "<expr>";
		right.clear();
		right.add("<assexpr>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		assexpr();
	}

	/**
	 *  <定义表>::= ; | ,< 定义数据 >< 定义表>
	 */

	public void deflist() {
		left = "<deflist>";
		right.clear();
		// Walks comma-separated declarators by right recursion and ends at ';'. For example, ",
		// y;" records ", <defdata> <deflist>" and then ";".
		if (match("COMMA")) { // , < 定义数据 >< 定义表>
			right.add("<defdata>");
			right.add("<deflist>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			defdata();
			deflist();
		} else if (match("SEMICON")) { // ;
			show_results.add(new Show_result(left, new Vector<String>(right)));
		} else {
			// Type keywords, statement keywords and '}' start the next construct, so meeting one
			// means the ';' was left out, and the token is kept.
			recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
					|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
					|| isTag("KW_CONTINUE") || isTag("KW_RETURN")|| isTag("RBRACE")), "SEMICON");
			// ; or , lost
		}
	}

	/**
	 * <标识符后缀>::= <变量定义> <定义表>|‘(’  <参数> ‘)’  <函数后缀>
	 * 
	 */

	public void idtail() {
		left = "<idtail>";
		right.clear();
		// '(' after the name makes this a function, as in "main(", which leads to para(), the
		// closing ')' and funtail().
		if (match("LPAREN")) {// ‘(’
			right.add("<para>");
			right.add(")");
			right.add("<funtail>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			para();
			if (!match("RPAREN")) {
				recovery((isTag("SEMICON")|| isTag("LBRACE")), "RPAREN");
				// lost )

			}
			right.add("<funtail>");
			funtail();

		} else {
			// Otherwise it is a variable: an optional array suffix or initializer, then more
			// declarators up to ';'.
			right.add("<varrdef>");
			right.add("<deflist>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			varrdef();
			deflist();
		}

	}

	/*
	 * 函数的后续符号
	 */

	public void funtail() {
		left = "<funtail>";
		right.clear();
		// ';' ends a prototype. Anything else must be a body, and block() reports a missing '{'
		// itself.
		if (match("SEMICON")) {// ;
			show_results.add(new Show_result(left, new Vector<String>(right)));
		} else {
			// 函数体后缀
			right.add("<block>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			block();
		}
	}

	/**
	 * 函数参数的定义 <参数定义> ::=<标识符><参数定义尾部>|*<标识符>
	 */


	public void paradata() {
		left = "<paradata>";
		right.clear();
		String name = "";
		// A plain name may be followed by '[ ]' but a pointer name may not. ')' and ',' close a
		// parameter, which is why they form the recovery sets here.
		if (isTag("ID")) { // ID
			right.add(look.getContent());
			name = look.getContent();
			right.add("<paradatatail>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			mov();
			paradatatail();
		} else if (match("MUL")) { // *
			if (isTag("ID")) {
				name = look.getContent();
				right.add(name);
				show_results.add(new Show_result(left, new Vector<String>(right)));
				mov();
			} else {
				// If this identifier is not provided, it is an error
				recovery((isTag("RPAREN") || isTag("COMMA")), "ID");
				System.out.println("syntax error paradata1");
			}
		} else {
			recovery((isTag("RPAREN") || isTag("COMMA")), "ID");
			// for identifier lost
		}
	}

	/**
	 * <参数定义尾部> ::= [] | <empty>
	 */

	public void paradatatail() {
		left = "<paradatatail>";
		right.clear();
		// The size inside the brackets is optional for parameters, so "int a[]" and "int a[10]"
		// both pass; mov() puts the brackets and size into right, for example "[ 10 ]".
		if (match("LBRACK")) { // [
			if (isTag("NUM")) {
				mov();
			}
			if (match("RBRACK")) {
				show_results.add(new Show_result(left, new Vector<String>(right)));
			} else {
				recovery((isTag("RPAREN") || isTag("COMMA")), "RBRACK");
				// lost pairs []
			}
		} else {
			// empty
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <参数表> ::= ,<类型说明符>< 参数定义 >< 参数表> | <empty>
	 */

	public void paralist() {
		left = "<paralist>";
		right.clear();
		// Each further parameter needs its own type after the comma; any token other than ','
		// (normally ')') ends the list.
		if (match("COMMA")) {// ,
			right.add("<type>");
			right.add("<paradata>");
			right.add("<paralist>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			type();
			paradata();
			paralist();
		} else {
			// empty
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <参数> ::= <空> | <类型说明符> <参数定义> <参数表>
	 */

	public void para() {
		left = "<para>";
		right.clear();

		// empty
		if (isTag("RPAREN")) {// ")" , empty
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			return;
		} else { // <类型说明符><参数定义><参数表>
			right.add("<type>");
			right.add("<paradata>");
			right.add("<paralist>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			type();
			paradata();
			paralist();
		}
	}

	/**
	 * 函数体 <语句块> ::= {< 子程序>}
	 */

	public void block() {
		left = "<block>";
		right.clear();
		right.add("<subprogram>");
		right.add("}");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		// The production is recorded before '{' is checked, so it appears even when the block is
		// rejected. Without '{', the body is not parsed here at all.
		if (!match("LBRACE")) {// {
			recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
				|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
				|| isTag("KW_CONTINUE") || isTag("KW_RETURN")
				|| isTag("RBRACE")), "LBRACE");

			return;
			// lost { ,
		}
		// subprogram() stops at '}' or at any token outside its start sets, so an unexpected token
		// inside a body is reported by the '}' check below.
		subprogram();
		if (!match("RBRACE")) {// }
			recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
					|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
					|| isTag("KW_CONTINUE") || isTag("KW_RETURN")|| isTag("END")), "RBRACE");
			// lost } ,error
			return;
		}
	}

	/**
	 * <子程序> ::= <局部定义><子程序> | <语句><子程序> | <空>
	 */

	public void subprogram() {
		left = "<subprogram>";
		right.clear();
		// Right-recursive list of local definitions and statements. It returns without recording
		// anything when the lookahead is none of the listed tags, for example case or default;
		// that is how case bodies end inside a switch.
		if (isTag("RBRACE")) {
			right.add("^");// <程序> ,empty}
			show_results.add(new Show_result(left, new Vector<String>(right)));
			return;
		} else if (isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR")) { // <变量定义>
			right.add(look.getTag());
			right.add("<localdef>");
			right.add("<subprogram>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			localdef(false, look.getTag());
			subprogram();
		} else if (isTag("KW_WHILE") || isTag("KW_FOR") || isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH")
				|| isTag("KW_BREAK") || isTag("KW_CONTINUE") || isTag("KW_RETURN") || isTag("ID") || isTag("KW_PRINTF")
				|| isTag("KW_WRITE") || isTag("KW_READ") || isTag("NOT") || isTag("SUB") || isTag("MUL") || isTag("LEA") || isTag("INCR")
				|| isTag("DECR") || isTag("LPAREN") || isTag("NUM") || isTag("CHAR") || isTag("STR")
				|| isTag("SEMICON")) {
			// handle individual statements
			right.add("<statement>");
			right.add("<subprogram>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			// statement() picks the form from the same lookahead; a ';' reaches its default
			// branch, where altexpr() treats it as an empty expression.
			statement();
			subprogram();
		}
	}

	/**
	 * <局部定义> ::= <类型说明符><定义数据><定义表>
	 */

	public void localdef(boolean ext, String tag) {
		// Same shape as a top-level variable definition but without functions: type(), a first
		// declarator via defdata(), then deflist() up to ';'. The type keyword is still the
		// lookahead on entry, so type() consumes it.
		left = "<localdef>";
		right.clear();
		// 局部变量： int  k, *p, array[100]; 
		right.add("<type>");
		right.add("<defdata>");
		right.add("<daflist>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		type();
		defdata();
		deflist();
	}

	/**
	 * <赋值表达式> ::= <或表达式> <赋值尾部>
	 */

	public void assexpr() {
		// Top of the precedence chain: assignment, then ||, &&, comparisons, + and -, then *, /
		// and %, then prefix operators. Each level parses its tighter-binding operand first and
		// then loops through a tail.
		left = "<assexpr>";
		right.clear();
		right.add("<orexpr>");
		right.add("<asstail>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		orexpr();
		asstail();

	}

	/**
	 * <赋值尾部> ::= = <或表达式><赋值尾部> | <空>
	 * 
	 */

	public void asstail() {
		left = "<asstail>";
		right.clear();
		// Right recursion chains assignments: "a = b = 0" takes this branch twice and then ^.
		// mov() appends '=', so the entry reads "= <orexpr> <asstail>".
		if (isTag("ASSIGN")) {// =  $asstail
			mov();
			right.add("<orexpr>");
			right.add("<asstail>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			orexpr();
			asstail();
		} else {
			right.add("^"); // empty
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <或表达式> ::= <与表达式> <或尾部>
	 */

	public void orexpr() {
		left = "<orexpr>";
		right.clear();
		right.add("<andexpr>");
		right.add("<ortail>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		andexpr();
		ortail();

	}

	/**
	 * <或尾部> ::= || <与表达式><或尾部> | <空>
	 */

	public void ortail() {
		left = "<ortail>";
		right.clear();
		// Each '||' consumed adds one more <andexpr>; without '||' the tail is empty and nothing
		// is consumed.
		if (match("OR")) { // ||
			right.add("<andexpr>");
			right.add("<ortail>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			andexpr();
			ortail();
		}
		else
		{
			right.add("^"); // empty
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <与表达式> ::= <比较表达式> <与尾部>
	 */

	public void andexpr() {
		left = "<andexpr>";
		right.clear();
		right.add("<cmpexpr>");
		right.add("<andtail>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		cmpexpr();
		andtail();
	}
	
	/**
	 * Comparison level: arithmetic operands joined by relational operators through cmptail().
	 */
	public void cmpexpr() {
		left = "<cmpexpr>";
		right.clear();
		right.add("<aloexpr>");
		right.add("<cmptail>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		aloexpr();
		cmptail();
	}

	/**
	 * <与尾部> ::= && <比较表达式><与尾部> |<空>
	 */

	public void andtail() {
		left = "<andtail>";
		right.clear();
		// Mirrors ortail() for '&&'; each one consumed adds another comparison operand.
		if (match("AND")) { // &&
			right.add("<cmpexpr>");
			right.add("<andtail>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			cmpexpr();
			andtail();
		} else {// 空
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));

		}
	}
	
	/**
	 * Additive level. For "b + c * 2", b is parsed as one item, then alotail() takes '+' and the
	 * item "c * 2", so * binds tighter than +.
	 */
	public void aloexpr() {
		left = "<aloexpr>";
		right.clear();
		right.add("<item>");
		right.add("<alotail>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		item();
		alotail();
	}


	/**
	 * <算术尾部> ::= <加运算> <项><加运算尾部> | <空>
	 */
	public void alotail() {
		left = "<alotail>";
		right.clear();
		// The operator is left in place so adds() can consume it; its text then lands in adds()'s
		// own entry, not in this one.
		if (isTag("ADD") || isTag("SUB")) {// + -
			right.add("<adds>");
			right.add("<item>");
			right.add("<altotail>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			adds();
			item();
			alotail();
		} else {// 空
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}


	/**
	 * <加运算> ::= +|-
	 */
	public void adds() {
		left = "<adds>";
		right.clear();
		// Records only for + or -, which alotail() has already checked; mov() makes the entry for
		// example "<adds> --> +".
		if (isTag("ADD") || isTag("SUB")) {
			mov();
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}
  

	/**
	 * <比较尾部> ::= <关系运算><算术表达式><比较尾部> |<空>
	 */

	public void cmptail() {
		left = "<cmptail>";
		right.clear();
		// Comparisons chain left to right without limit, so "a < b < c" is accepted.
		if (isTag("GT") || isTag("GE") || isTag("LT") || isTag("LE")
				|| isTag("EQU") || isTag("NEQU")) { // < > <= >= == !=
			right.add("<cmps>");
			right.add("<aloexpr>");
			right.add("<cmptail>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			cmps();
			aloexpr();
			cmptail();
		} else {
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}

	}

	/**
	 * <项> ::= <因子> <尾项>
	 */

	public void item() {
		// Multiplicative level; factor() binds prefix operators tighter than *, / and %.
		left = "<item>";
		right.clear();
		right.add("<factor>");
		right.add("<itemtail>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		factor();
		itemtail();
	}

	/**
	 * <尾项> ::= <乘运算> <因子><尾项> | <空>
	 */

	public void itemtail() {
		left = "<itemtail>";
		right.clear();
		// MUL here means multiplication because an operand has just been parsed; the same tag in
		// front of an operand is taken as unary by factor().
		if (isTag("MUL") || isTag("DIV") || isTag("MOD")) {// * / %
			right.add("<muls>");
			right.add("<factor>");
			right.add("<itemtail>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			muls();
			factor();
			itemtail();

		} else {
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <乘运算> ::= *|/|%
	 */

	public void muls() {
		left = "<muls>";
		right.clear();
		// Like adds(), this records only when the caller's test already holds; mov() puts the
		// operator text into right.
		if (isTag("MUL") || isTag("DIV") || isTag("MOD")) {
			mov();
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <关系运算> ::= > | >= | < | <= | == | !=
	 */

	public void cmps() {
		left = "<cmps>";
		right.clear();
		// Consumes one relational operator; cmptail() only calls it after checking the same six
		// tags.
		if (isTag("GT") || isTag("GE") || isTag("LT") || isTag("LE")
				|| isTag("EQU") || isTag("NEQU")) {
			mov();
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <因子> ::= <取址运算符><因子> | <左值表达式><自增自减运算符>
	 */

	public void factor() {
		left = "<factor>";
		right.clear();
		// Prefix operators recurse, so "-*p" yields "<lop> <factor>" twice before reaching <val>.
		// SUB and MUL are unary here because factor() is entered only where an operand is
		// expected.
		if (isTag("NOT") || isTag("SUB") || isTag("LEA") || isTag("MUL") || isTag("INCR") || isTag("DECR")) { // <因子>
			right.add("<lop>");
			right.add("<factor>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			lop();
			factor();
		} else { // <元素><rop>
			right.add("<val>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			val();
		}
	}

	/**
	 * <取址运算符> ::= !|-|*|&|++|--
	 */

	public void lop() {
		left = "<lop>";
		right.clear();
		// Repeats factor()'s test; the operator text lands in right, for example "<lop> --> !".
		if (isTag("NOT") || isTag("SUB") || isTag("LEA") || isTag("MUL") || isTag("INCR") || isTag("DECR")) {
			mov();
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <val> ::= <元素> <rop>
	 */

	public void val() {
		// An element followed by an optional postfix ++ or --, as in "i++".
		left = "<val>";
		right.clear();
		right.add("<elem>");
		right.add("<rop>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		elem();
		rop();
	}

	/**
	 * <元素> ::= <标识符><变量尾部> | ( <表达式>  ) | <常量>
	 */

	public void elem() {
		left = "<elem>";
		right.clear();
		// mov() appends the name, so the entry reads for example "x <idexpr>"; idexpr() then looks
		// for an index or a call.
		if (isTag("ID")) {
			mov();
			right.add("<idexpr>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			idexpr();
		} else if (isTag("LPAREN")) {
			mov();//read
			right.add("<expr>");
			right.add(")");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			expr();
			if (!match("RPAREN")) {
				recovery((isTag("INCR") || isTag("DECR")), "RPAREN");
				// lost )
				return;
			}
		} else {
			// Every other token is taken as a literal, so an unexpected token in an operand
			// position is reported by literal().
			right.add("<literal>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			literal();
		}
	}

	/**
	 * <左值运算符> ::= <自增自减运算符>| <空> (_++,_--)
	 */

	public void rop() {
		left = "<rop>";
		right.clear();
		// The postfix operator is optional, so a plain operand records ^.
		if (isTag("INCR") || isTag("DECR")) { // ++ --
			mov();
			show_results.add(new Show_result(left, new Vector<String>(right)));
		} else {
			// empty
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}


	/**
	 * <常量> ::= number | char | string
	 */

	public void literal() {
		left = "<literal>";
		right.clear();
		// NUM, CHAR and STR are the only literals. The recovery set lists tokens that can follow
		// an operand; on one of them the literal is reported as lost and the token is kept.
		if (isTag("NUM") || isTag("CHAR") || isTag("STR")) {
			mov();
			show_results.add(new Show_result(left, new Vector<String>(right)));
		} else {
			recovery((isTag("ASSIGN") || isTag("LEA") || isTag("GE") || isTag("GT") || isTag("LE")
					|| isTag("LT") || isTag("EQU") || isTag("NEQU")
					|| isTag("ADD") || isTag("SUB") || isTag("MUL") || isTag("DIV") || isTag("INCR")
					|| isTag("DECR") || isTag("COMMA") || isTag("SEMICON")), "LITERAL");
		}
	}

	/**
	 * <变量尾部> := <empty> | '[' <表达式> ']' | '(' <实参> ')' 
	 */

	public void idexpr() {
		left = "<idexpr>";
		right.clear();
		// '[' makes an index, '(' makes a call, and anything else means a plain variable with the
		// empty production.
		if (isTag("LBRACK")) {// [
			mov();
			right.add("<expr>");
			right.add("]");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			expr();
			if (!match("RBRACK")) {// ]
				recovery((isTag("SEMICON") || isTag("RPAREN") || isTag("COMMA") || isTag("INCR") || isTag("DECR")), "RBRACK");// lost ]
			}
		} else if (isTag("LPAREN")) {// (
			mov();
			right.add("<realarg>");
			right.add(")");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			realarg();
			if (!match("RPAREN")) {// )
				// The set covers tokens that can follow a call, so a ')' left out before an
				// operator or ';' is reported as lost and that token is not skipped.
				recovery((isTag("INCR") || isTag("DECR") || isTag("ID")
						|| isTag("LPAREN") || isTag("ADD") || isTag("SUB")
						|| isTag("MUL") || isTag("DIV") || isTag("LEA") || isTag("OR") || isTag("ASSIGN")
					|| isTag("SEMICON") || isTag("GE") || isTag("GT") || isTag("LE")
					|| isTag("LT") || isTag("EQU") || isTag("NEQU")), "RPAREN");// lost )
			}
		} else {
			right.add("^");// empty
			show_results.add(new Show_result(left, new Vector<String>(right)));

		}
	}


	/**
	 * <实参> ::=<Empty> |  <arg><arglist>
	 */

	public void realarg() {
		left = "<realarg>";
		right.clear();
		// An immediate ')' means there are no arguments; idexpr() matches that ')'.
		if (isTag("RPAREN")) {// )
			right.add("^");// empty
			show_results.add(new Show_result(left, new Vector<String>(right)));
		} else {
			right.add("<arg>");
			right.add("<arglist>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			arg();
			arglist();
		}
	}
 

	/**
	 * <arg> ::=<expr>
	 */

	public void arg() {
		// Each argument is a full expression, so assignments are allowed inside argument lists.
		left = "<arg>";
		right.clear();
		right.add("<expr>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		expr();
	}

	/**
	 * <arglist> ::= <Empty> |,<arg><arglist>
	 */

	public void arglist() {
		left = "<arglist>";
		right.clear();
		// mov() consumes and appends ','; the loop stops at any other token, normally ')'.
		if (isTag("COMMA")) {
			mov();
			right.add("<arg>");
			right.add("<arglist>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			arg();
			arglist();
		} else {
			right.add("^");// empty
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * <语句> ::= <可选表达式>; | <循环语句> | <条件判断语句> | break; | continue; | return <可选表达式>; | printf | write | read
	 */

	public void statement() {
		left = "<statement>";
		right.clear();
		// Dispatches on the lookahead tag. Each case records its production and consumes its
		// keyword, either right here or inside the method it calls.
		switch (look.getTag()) {
		case "KW_WHILE":// <循环语句> 1
			right.add("<whilestat>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			whilestat();
			break;
		case "KW_FOR": // <循环语句> 2
			right.add("<forstat>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			forstat();
			break;
		case "KW_DO": // <循环语句> 3
			right.add("<dowhilestat>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			dowhilestat();
			break;
		case "KW_IF": // <条判断语句> 1
			right.add("<ifstat>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			ifstat();
			break;
		case "KW_SWITCH": // < 条件判断语句> 2
			right.add("<switchstat>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			switchstat();
			break;
		// mov() and match() append the keyword and ';', so this records "<statement> --> break ;".
		// When ';' is missing, nothing is recorded.
		case "KW_BREAK":
			mov();
			if (match("SEMICON")) {
				show_results.add(new Show_result(left, new Vector<String>(right)));
			} else {
				recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
					|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
					|| isTag("KW_CONTINUE") || isTag("KW_RETURN")
					|| isTag("RBRACE")), "SEMICON");
				// lost ;
			}
			break;
		// Same handling as break, with continue's text in the entry.
		case "KW_CONTINUE":
			mov();
			if (match("SEMICON")) {
				show_results.add(new Show_result(left, new Vector<String>(right)));
			} else {
				recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
					|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
					|| isTag("KW_CONTINUE") || isTag("KW_RETURN")
					|| isTag("RBRACE")), "SEMICON");
				// lost ;
			}
			break;
		// mov() appends the keyword before the placeholders, giving "return <altexpr> ;";
		// altexpr() also allows a bare "return;".
		case "KW_RETURN":
			mov();
			right.add("<altexpr>");
			right.add(";");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			altexpr();
			if (!match("SEMICON")) {
				recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
					|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
					|| isTag("KW_CONTINUE") || isTag("KW_RETURN")
					|| isTag("RBRACE")), "SEMICON");
				// lost ;
			}
			break;
		// printf, write and read record their keyword name here, then match the keyword again
		// inside their own method.
		case "KW_PRINTF":
			// 打印
			right.add("printf");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			printfstat();
			break;
		case "KW_WRITE":
			right.add("write");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			writestat();
			break;
		case "KW_READ":
			right.add("read");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			readstat();
			break;
		// Everything else is an expression statement; altexpr() accepts an empty one, so a lone
		// ';' is valid.
		default:// <赋值语句> --> <表达式>
			right.add("<altexpr>");
			right.add(";");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			altexpr();
			if (!match("SEMICON")) {
				recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
					|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
					|| isTag("KW_CONTINUE") || isTag("KW_RETURN")
					|| isTag("RBRACE")), "SEMICON");
				// lost ;
			}
			break;
		}
	}

	/*
	 * Cycle sentence
	 * <循环语句> ::= <当循环>|<for循环>|<dowhile循环>
	 */

	/**
	 * <当循环> ::= while ( <表达式> ) <语句块>
	 */

	public void whilestat() {
		left = "<whilestat>";
		right.clear();
		// match() appends the keyword text, so the recorded right side starts with while; the '('
		// is matched after the snapshot and does not appear.
		match("KW_WHILE");// 忽略while
		right.add("<altexpr>");
		right.add(")");
		right.add("<block>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		if (!match("LPAREN")) {// (
			// A token that can start an expression, or the ')' of an empty condition, means only
			// '(' was left out, so it is kept.
			recovery((isTag("RPAREN") || isTag("ID") || isTag("NOT")
				|| isTag("SUB") || isTag("LEA") || isTag("MUL") ||
				isTag("INCR") || isTag("DECR") || isTag("LPAREN") ||
				isTag("NUM") || isTag("CHAR") || isTag("STR")), "LPAREN");
			// LACK (
		}
		// altexpr() lets the condition be empty, so "while () {}" parses.
		altexpr();
		if (!match("RPAREN")) {// )
			recovery((isTag("LBRACE")), "RPAREN");
			// lost )
		}
		block();
	}

	/**
	 * <for循环> ::= for ( <for初始化> <可选表达式> ; <可选表达式> ) <语句块>
	 */

	public void forstat() {
		left = "<forstat>";
		right.clear();
		right.add("for");
		right.add("<forinit>");
		right.add("<altexpr>");
		right.add(";");
		right.add("<altexpr>");
		right.add(")");
		right.add("<block>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		// The production is recorded before any token is consumed, which is why "for" is written
		// into right explicitly.
		match("KW_FOR");// for
		if (!match("LPAREN")) {// (
			recovery((isTag("ID") || isTag("NOT") || isTag("SUB")
				|| isTag("LEA") || isTag("MUL") || isTag("INCR") ||
				isTag("DECR") || isTag("LPAREN") || isTag("NUM") ||
				isTag("CHAR") || isTag("STR") || isTag("SEMICON") || 
				isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR")), "LPAREN");
			// lost (
		}
		// forinit() consumes its own ';', directly or through deflist(), so only the second ';' is
		// matched here. For example, "for (i = 0; i < n; i++)" runs forinit, altexpr, ';',
		// altexpr, then ')'.
		forinit();
		altexpr();
		if (!match("SEMICON")) {
			recovery((isTag("ID") || isTag("NOT") || isTag("SUB")
				|| isTag("LEA") || isTag("MUL") || isTag("INCR") ||
				isTag("DECR") || isTag("LPAREN") || isTag("NUM") ||
				isTag("CHAR") || isTag("STR") || isTag("SEMICON")), "SEMICON");
			// lost ;
		}
		altexpr();
		if (!match("RPAREN")) {// )
			recovery((isTag("LBRACE")), "RPAREN");
			// lost )
		}
		block();
	}

	/**
	 * <for初始化> ::= <局部定义> | <表达式> ;
	 */

	public void forinit() {
		left = "<forinit>";
		right.clear();
		// A type keyword makes the first clause a declaration such as "int i = 0;", which
		// localdef() parses through to its ';'.
		if (isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR")) { // int | void|char
			right.add("<localdef>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			localdef(true, "tag");
		} else {
			right.add("<altexpr>");
			right.add(";");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			altexpr();
			if (!match("SEMICON")) {// ;
				// Only an identifier is taken as the start of the condition after a missing ';';
				// any other token is skipped.
				recovery(isTag("ID"), "SEMICON");
				// lost ;
			}
		}
	}

	/**
	 * <可选表达式> ::= <表达式> | <空>
	 */

	public void altexpr() {
		left = "<altexpr>";
		right.clear();
		// Empty when ')' or ';' comes next; neither token is consumed, so the caller still matches
		// it.
		if (isTag("RPAREN")) {// )  
			// empty
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			return;
		} else if (isTag("SEMICON")) { // ; empty
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			return;
		} else {
			right.add("<expr>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			expr();
		}
	}

	/**
	 * <dowhile循环> ::= do <语句块> while ( <表达式> ) ;
	 */

	public void dowhilestat() {
		left = "<dowhilestat>";
		right.clear();
		// Keyword text from match() makes the entry read "do <block> while ( <altexpr> ) ;".
		match("KW_DO");// do
		right.add("<block>");
		right.add("while");
		right.add("(");
		right.add("<altexpr>");
		right.add(")");
		right.add(";");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		block();
		// A '(' right after the block means only while was left out.
		if (!match("KW_WHILE")) { // do while
			recovery((isTag("LPAREN")), "WHILE");
			// lost while of do-while loop
		}
		if (!match("LPAREN")) {// (
			recovery((isTag("LPAREN") || isTag("NOT") || isTag("SUB") || isTag("LEA") || isTag("MUL")
				|| isTag("INCR") || isTag("DECR") || isTag("LPAREN")
				|| isTag("NUM") || isTag("CHAR") || isTag("STR")
				|| isTag("SEMICON")), "LPAREN");
			// lost (
		}
		altexpr();
		if (!match("RPAREN")  ) {// )
			// If ';' follows the condition, ')' is reported as lost and the ';' is still matched
			// below.
			recovery((isTag("SEMICON")) , "RPAREN");
			// not paired
		}
		if (!match("SEMICON")) {// ;
			recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
				|| isTag("KW_FOR") || isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
				|| isTag("KW_CONTINUE") || isTag("KW_RETURN") || isTag("END")), "SEMICON");
			// lost ;
		}
	}

	/**
	 * < 条判断语句> ::= if ( <表达式> ) <语句块> <否则语句> 1
	 */

	public void ifstat() {
		left = "<ifstat>";
		right.clear();
		// The if keyword is consumed before the snapshot, so its text comes before "( <expr> )" in
		// the entry. The condition goes straight to expr(), so unlike while it may not be empty.
		match("KW_IF");
		right.add("(");
		right.add("<expr>");
		right.add(")");
		right.add("<block>");
		right.add("<elsestat>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		// if
		if (!match("LPAREN")) {// (
			recovery((isTag("ID") || isTag("NOT") || isTag("SUB")
				|| isTag("LEA") || isTag("MUL") || isTag("INCR") ||
				isTag("DECR") || isTag("LPAREN") || isTag("NUM") ||
				isTag("CHAR") || isTag("STR")), "LPAREN");
			// lost (
		}
		expr();
		if (!match("RPAREN")) {// )
			recovery((isTag("LBRACE")), "RPAREN");
			// lost )
		}
		block();
		// elsestat() makes the else branch optional; else must be followed by a block, not a bare
		// if.
		elsestat();
	}

	/**
	 * <否则语句> ::= else <语句块> | <空>
	 */

	public void elsestat() {
		left = "<elsestat>";
		right.clear();
		if (match("KW_ELSE")) {// else
			right.add("<block>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			block();
		} else {
			// empty
			right.add("^");
			show_results.add(new Show_result(left, new Vector<String>(right)));
		}
	}

	/**
	 * < 条件判断语句> ::= switch ( <表达式> ) { <case表达式> } 2
	 */

	public void switchstat() {
		left = "<switchstat>";
		right.clear();
		right.add("switch");
		right.add("(");
		right.add("<expr>");
		right.add(")");
		right.add("{");
		right.add("<casectat>");
		right.add("}");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		// The condition is a required expression, and the case list sits between the braces
		// matched below.
		match("KW_SWITCH");
		if (!match("LPAREN")) {// (
			recovery((isTag("ID") || isTag("NOT") || isTag("SUB")
				|| isTag("LEA") || isTag("MUL") || isTag("INCR") ||
				isTag("DECR") || isTag("LPAREN") || isTag("NUM") ||
				isTag("CHAR") || isTag("STR")), "LPAREN");
			// lost (
		}
		expr();
		if (!match("RPAREN")) {// )
			recovery((isTag("LBRACE")), "RPAREN");
			// lost )
		}
		if (!match("LBRACE")) {// {
			recovery((isTag("KW_CASE") || isTag("KW_DEFAULT")), "LBRACE");
			// lost {
		}
		// casestat() records nothing when neither case nor default comes next, so an empty switch
		// body passes.
		casestat();
		if (!match("RBRACE")) {// }
			recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_FOR") ||
				isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK") ||
				isTag("KW_CONTINUE") || isTag("KW_RETURN") || isTag("RBRACE")), "RBRACE");
			// lost }
		}
	}

	/**
	 * <case表达式> ::= case <case标号> : <子程序> <case表达式> 
	 * 							| default : <子程序> 
	 * 
	 */

	public void casestat() {
		left = "<casestat>";
		right.clear();
		// Each case body is a subprogram that stops at the next case, default or '}', because
		// those tags are not among its start tokens. default ends the list, since no casestat()
		// call follows it.
		if (match("KW_CASE")) { // case
			right.add("<caselabel>");
			right.add("COLON");
			right.add("<subprogram>");
			right.add("<casestat>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			caselabel();
			if (!match("COLON")) {// :
				recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
					|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
					|| isTag("KW_CONTINUE") || isTag("KW_RETURN")
					|| isTag("RBRACE")), "COLON");
				// lost :
			}
			subprogram();
			casestat();
		} else if (match("KW_DEFAULT")) {// default
			right.add("<subprogram>");
			show_results.add(new Show_result(left, new Vector<String>(right)));
			if (!match("COLON")) {// :
				recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
					|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
					|| isTag("KW_CONTINUE") || isTag("KW_RETURN")
					|| isTag("RBRACE")), "COLON");
				// lost :
			}
			subprogram();
		}
	}

	/**
	 * <case标号> ::= <常量> 
	 */

	public void caselabel() {
		left = "<caselabel>";
		right.clear();
		right.add("<literal>");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		// Labels must be literals, so an identifier or other expression used as a label is
		// reported by literal().
		literal();
	}

	/* Some auxiliary sentences */

	/**
	 * 输出语句 printf
	 */

	public void printfstat() {
		left = "printfstat";
		right.clear();
		match("KW_PRINTF");
		// Cleared again so the printf text appended by match() is dropped. The entry then holds
		// only what follows, for example '( "hi" ) ;' for printf("hi");.
		right.clear();

		if (!match("LPAREN")) {// (
			recovery(
					(isTag("RPAREN") || isTag("ID")
							|| isTag("NOT") || isTag("SUB") || isTag("MUL")
							|| isTag("MUL") || isTag("INCR") || isTag("DECR")
							|| isTag("LPAREN") || isTag("NUM") || isTag("CHAR") || isTag("STR")),
					"LPAREN");
			// lost (
			return;
		}
		// Only a single string literal argument is accepted. The production is recorded only after
		// both ')' and ';' are matched, so any recovery leaves this printf with no entry.
		if (isTag("STR")) { // string
			mov();
			if (!match("RPAREN")) {// )
				recovery((isTag("SEMICON")), "RPAREN");
				// lost )
				return;
			}
			if (!match("SEMICON")) {// ;
				recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
					|| isTag("KW_FOR") || isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
					|| isTag("KW_CONTINUE") || isTag("KW_RETURN") || isTag("END")), "SEMICON");
				// lost ;
				return;
			}
			show_results.add(new Show_result(left, new Vector<String>(right)));
		} else {
			// A non-string argument is reported as a wrong literal unless ')' comes right away,
			// and the rest of the statement is not parsed here.
			recovery((isTag("RPAREN")), "LITERAL");
			// wrong literal
		}
	}

	/**
	 * 写语句 write
	 */

	public void writestat() {
		left = "<writestat>";
		right.clear();
		match("KW_WRITE");
		// Drops the write text appended by match(); the next mov() adds '(', so the entry reads "(
		// <arg> ) ;".
		right.clear();
		if (!match("LPAREN")) {// (
			recovery((isTag("RPAREN") || isTag("ID") || isTag("NOT") || isTag("SUB") || isTag("MUL")
					|| isTag("INCR") || isTag("DECR") || isTag("LPAREN") || isTag("NUM") || isTag("CHAR")
					|| isTag("STR")), "LPAREN");
			// lost (
			return;
		}
		right.add("<arg>");
		right.add(")");
		right.add(";");
		show_results.add(new Show_result(left, new Vector<String>(right)));
		// Unlike printf, write accepts any expression as its argument.
		arg();
		if (!match("RPAREN")) {// )
			recovery((isTag("SEMICON")), "RPAREN");
			// lost )
		}
		if (!match("SEMICON")) {// ;
			recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
				|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
				|| isTag("KW_CONTINUE") || isTag("KW_RETURN") || isTag("RBRACE")), "SEMICON");
			// lost ;
		}

	}

	/**
	 * 读语句 read
	 */

	public void readstat() {
		left = "readstat";
		right.clear();
		match("KW_READ");
		// Drops the read text; mov() then adds '(' and the name, so "read(x[i]);" records "( x [
		// <expr> ] ) ;".
		right.clear();
		if (!match("LPAREN")) {// (
			recovery((isTag("RPAREN") || isTag("ID") || isTag("MUL")), "LPAREN");
			// lost (
			return;
		}
		// The target must be a name, an indexed name or a dereferenced name. These branches only
		// record a production; the closing ')' and ';' are matched after them.
		if (isTag("ID")) { // id
			mov();
			if (match("LBRACK")) { // [
				right.add("<expr>");
				right.add("]");
				right.add(")");
				right.add(";");
				show_results.add(new Show_result(left, new Vector<String>(right)));
				expr();
				if (!match("RBRACK")) {// ]
					recovery((isTag("RPAREN")), "RBRACK");
					// lost ]
				}
			} else if (isTag("RPAREN")) {
				// A plain name records its text plus ';'. If neither '[' nor ')' follows the name,
				// nothing is recorded and the ')' check below reports it.
				right.add(";");
				show_results.add(new Show_result(left, new Vector<String>(right)));
			}
		} else if (match("MUL")) { // *
			if (!isTag("ID")) {// id
				recovery((isTag("RPAREN") || isTag("SEMICON")), "ID");
				// lost identifier
			} else {
				mov();
			}
			right.add(")");
			right.add(";");
			show_results.add(new Show_result(left, new Vector<String>(right)));
		} else {
			recovery((isTag("RPAREN") || isTag("COMMA")), "ID");
			// lost identifier
		}
		// Reached after every target branch, including after recovery, so a missing ')' or ';' is
		// reported here once.
		if (!match("RPAREN")) {// )
			recovery((isTag("SEMICON")), "RPAREN");
			// lost )
		}
		if (!match("SEMICON")) {// ;
			recovery((isTag("KW_INT") || isTag("KW_VOID") || isTag("KW_CHAR") || isTag("KW_WHILE") || isTag("KW_FOR")
				|| isTag("KW_DO") || isTag("KW_IF") || isTag("KW_SWITCH") || isTag("KW_BREAK")
				|| isTag("KW_CONTINUE") || isTag("KW_RETURN") || isTag("END")), "SEMICON");
			// lost ;
		}
	}
}
