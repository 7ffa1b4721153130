/*
 * Pairs an integer action code with its varargs argument array, held in public fields and also
 * readable through getters.
 */
package app.cdkey.ui;

/**
 * 一个动作码及其参数
 */
public class ActionArgs {
    public int code;
    public Object[] args;

    public ActionArgs(int code, Object ... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
