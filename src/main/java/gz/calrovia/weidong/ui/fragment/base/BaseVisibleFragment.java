/*
 * Turns three signals into one visible state: the user-visible hint, hide and show through
 * onHiddenChanged, and resume and pause. Each goes through updateVisibility, which drops repeats,
 * refuses to show while a parent BaseVisibleFragment is invisible, calls onFirstVisible once per
 * view before onVisible, and passes the change on to child BaseVisibleFragments. Hint changes
 * count only after onActivityCreated sets viewCreated; onDestroyView clears it and resets
 * firstLoad.
 */
package gz.calrovia.weidong.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseVisibleFragment extends BaseFragment
{

    //第一次加载
    private boolean firstLoad = true;

    protected View rootView;
    //view创建的时候首先为false
    private boolean viewCreated = false;
    //当前是否可见，由updateVisibility 设置
    //updateVisibility 处理了连续调用相同操作

    private boolean visible = false;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before onActivityCreated are not acted on here; onActivityCreated
        // reads getUserVisibleHint itself once the view exists.
        if (viewCreated)
        {
            if (isVisibleToUser && !visible)
            {
                updateVisibility(true);
            }
            else if (!isVisibleToUser && visible)
            {
                updateVisibility(false);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        viewCreated = true;
        // !isHidden() default to true and isHidden() only be true when user call method: hide() of FragmentTransaction.
        // we only deal with the case: BaseVisibleFragment was hidden by hide() of FragmentTransaction
        // visible for true and invisible for false.
        if (!isHidden() && getUserVisibleHint())
        {
            updateVisibility(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden)
    {
        super.onHiddenChanged(isHidden);

        if (isHidden)
        {
            updateVisibility(false);
        }
        else
        {
            updateVisibility(true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // While firstLoad is still true, the first showing comes from onActivityCreated or
        // setUserVisibleHint; after that, this restores visibility that onPause removed.
        if (!firstLoad)
        {
            if (!isHidden() && !visible && getUserVisibleHint())
            {
                updateVisibility(true);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Only a fragment whose hint is true is made invisible, which matches the hint check in
        // onResume.
        if (visible && getUserVisibleHint())
        {
            updateVisibility(false);
        }
    }

    //dispatch  updateVisibility to   BaseVisibleFragment 的ChildFragment
    private void updateVisibility(boolean visible)
    {
        //当是显示的时候， 如果 父不可见,则不用走下面
        if (visible && isParentInvisible()) return;

        //避免多次调用造成的重复回调
        if (this.visible == visible) return;

        //设置可见或是不可见
        this.visible = visible;
        // Order differs by direction: when showing, this fragment's hooks run before its children
        // are shown; when hiding, children go invisible before onInvisible runs here.
        if (visible)
        {
            if (firstLoad)
            {
                firstLoad = false;
                onFirstVisible();
            }
            onVisible();
            dispatchVisibility(true);
        }
        else
        {
            dispatchVisibility(false);
            onInvisible();
        }
    }

    /**
     * 判断父是否可见
     *
     * @return true 父不可见， false 可见，或者父不是BaseVisibleFragment
     */
    private boolean isParentInvisible()
    {
        Fragment parent = getParentFragment();
        // A parent of any other type, or no parent, counts as visible.
        if (parent instanceof BaseVisibleFragment)
            return !((BaseVisibleFragment) parent).isVisibleState();
        return false;
    }

    private boolean isVisibleState()
    {
        return visible;
    }

    private void dispatchVisibility(boolean visible)
    {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.isEmpty()) return;
        for (Fragment child : fragments)
        {
            // Hidden children and those with a false hint are skipped and keep their state; a
            // child being shown finds this fragment already marked visible, so its parent check
            // passes.
            if (child instanceof BaseVisibleFragment && !child.isHidden() && child.getUserVisibleHint())
            {
                ((BaseVisibleFragment) child).updateVisibility(visible);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void bindViews(View contentView)
    {
        super.bindViews(contentView);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        viewCreated = false;
        // Resetting firstLoad makes onFirstVisible run again for the next view.
        firstLoad = true;
        // Detaches the kept root view from any ViewGroup that still holds it.
        if (rootView != null && rootView.getParent() != null)
        {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    protected void initViews2()
    {

    }

    public void onVisible()
    {

    }

    public void onFirstVisible()
    {

    }

    public void onInvisible()
    {

    }
}
