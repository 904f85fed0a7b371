/*
 * Builds dispatch-rule trees. A leaf holds a tag, a value and compare flags. and() and or()
 * produce group nodes whose _sub starts a list of children linked through _next. Chaining the same
 * mode keeps adding to one group; switching mode wraps the current rule as the first child of a
 * new group.
 */
package com.common.message;

public final class Rule extends RuleConstant{
    String _tag;
    String _value;
    int _flags;

    String _mode;
    Rule _sub,_next;

    public static Rule Build(String tag, int comp, String val) {
        Rule r = new Rule();
        r._tag = tag;
        r._value = val;
        r._flags = comp;
        return r;
    }

    public static Rule Build(String tag, String val) {
        Rule r = new Rule();
        r._tag = tag;
        r._value = val;
        return r;
    }

    public static Rule Build(String targets) {
        Rule r = new Rule();
        r._tag = targets;
        return r;
    }

    public Rule and(String tag, String val) {
        // Reference comparison works here because _mode is only ever assigned these constants.
        if(_mode == MODE_AND){
            Rule r = Build(tag,val);
            // New children are pushed onto the front, so R(a).and(b).and(c) holds the list c, b,
            // a.
            r._next = _sub;
            _sub = r;
            return this;
        } else {
            // The current rule becomes the sole child of a new AND group, and the recursive call
            // then adds the new leaf beside it.
            Rule r = new Rule();
            r._mode = MODE_AND;
            r._sub = this;
            return r.and(tag,val);
        }
    }

    public Rule or(String tag, String val) {
        if(_mode == MODE_OR){
            Rule r = Build(tag,val);
            r._next = _sub;
            _sub = r;
            return this;
        } else {
            Rule r = new Rule();
            r._mode = MODE_OR;
            r._sub = this;
            return r.or(tag,val);
        }
    }

}
