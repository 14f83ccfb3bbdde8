// Local stand-in for the Bmob cloud SDK (cn.bmob.v3): base of the row classes.
package cn.bmob.v3;

/** Base of a cloud row class; its table is the subclass's simple name. */
public class BmobObject {
}
