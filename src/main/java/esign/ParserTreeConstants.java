/*
 * Parser tree node kind names, looked up by position in jjtNodeName.
 */
package esign;

public interface ParserTreeConstants
{
  public String[] jjtNodeName = {
    "Start",
    "void",
    "FunNode",
    "VarNode",
    "Constant",
  };
}
