// Local stand-in for the Bmob cloud SDK (cn.bmob.v3): the answer to a query.
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

/** Answered on the main thread; the type argument names the row class to fill. */
public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
