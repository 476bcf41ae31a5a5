/*
 * Implements the view-list and transition-name work for fragment transitions, and leaves every
 * operation on a transition object abstract and typed as Object. A view's on-screen rectangle is
 * computed by walking up its ancestors. Named views are gathered from a subtree into a list.
 * Transition names are moved from new views onto hidden views, and a pre-draw callback puts them
 * back.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("UnknownNullness") public abstract class TransitionHelperBase {

   /**
    * Builds the rectangle bottom-up: the view's own bounds go through its matrix and are shifted
    * by its position, then for each ancestor the scroll is undone, its matrix applied and its
    * position added, and finally the root's screen location is added before rounding to whole
    * pixels; a view that is not laid out leaves epicenter unchanged.
    */
   public void getBoundsOnScreen(View v, Rect epicenter) {
      if (!ViewCompat.isLaidOut(v)) {
         return;
      }
      RectF epicenterF = new RectF();
      epicenterF.set(0, 0, v.getWidth(), v.getHeight());
      v.getMatrix().mapRect(epicenterF);
      epicenterF.offset(v.getLeft(), v.getTop());
      ViewParent parent = v.getParent();
      while (parent instanceof View) {
         View parentView = (View) parent;
         epicenterF.offset(-parentView.getScrollX(), -parentView.getScrollY());
         parentView.getMatrix().mapRect(epicenterF);
         epicenterF.offset(parentView.getLeft(), parentView.getTop());
         parent = parentView.getParent();
      }
      int[] loc = new int[2];
      v.getRootView().getLocationOnScreen(loc);
      epicenterF.offset(loc[0], loc[1]);

      epicenter.set(Math.round(epicenterF.left), Math.round(epicenterF.top),
         Math.round(epicenterF.right), Math.round(epicenterF.bottom));
   }

   /**
    * Appends v and its named descendants breadth-first, using the list itself from startIndex on
    * as the work queue; only entries present before this call are checked for duplicates. A view
    * without a transition name is neither added nor descended into, so if v has none nothing is
    * added.
    */
   public static void addViewTree(List<View> views, View v) {
      int startIndex = views.size();
      if (containsViewUpTo(views, v, startIndex)) {
         return; // This view was already in the list, so we can return
      }

      if (ViewCompat.getTransitionName(v) != null) {
         views.add(v);
      }
      for (int i = startIndex; i < views.size(); i++) {
         View viewAtIndex = views.get(i);
         if (viewAtIndex instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) viewAtIndex;
            final int count = viewGroup.getChildCount();
            for (int child = 0; child < count; child++) {
               View childView = viewGroup.getChildAt(child);
               if (!containsViewUpTo(views, childView, startIndex)
                  && ViewCompat.getTransitionName(childView) != null) {
                  views.add(childView);
               }
            }
         }
      }
   }

   /**
    * Checks indices from 0 up to but excluding maxInclusiveIndex, comparing views by identity.
    */
   public static boolean containsViewUpTo(List<View> views, View v, int maxInclusiveIndex) {
      for (int i = 0; i < maxInclusiveIndex; i++) {
         if (views.get(i) == v) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns names parallel to views, nulls included, and clears each view's name, so the returned
    * list is the only record until the names are set back.
    */
   public ArrayList<String> captureTransitionNames(ArrayList<View> views) {
      ArrayList<String> names = new ArrayList<>();
      for (int i = 0, size = views.size(); i < size; i++) {
         View view = views.get(i);
         names.add(ViewCompat.getTransitionName(view));
         ViewCompat.setTransitionName(view, null);
      }
      return names;
   }

   public abstract Object cloneTransition(Object transition);

   public abstract void setEpicenterRect(Object epicenterTransition, Rect epicenter);

   public abstract void replaceTargets(Object transitionToChange, View enteringView, ArrayList<View> enteringViews);

   public abstract boolean canHandle(Object transition);

   public abstract Object mergeTransitionsTogether(Object transition1, Object transition2, Object sharedElementTransition);

   public abstract Object wrapTransition(Object transitionObject);

   public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object mergedTransition);

   public abstract void addTarget(Object transition, View hiddenFragmentView);

   public abstract void scheduleRemoveTargets(Object overallTransitionObject,
                                              Object hiddenFragmentTransitionObject,
                                              ArrayList<View> hiddenFragmentViews,
                                              Object exitingTransitionObject,
                                              ArrayList<View> exitingViews,
                                              Object enteringTransitionObject,
                                              ArrayList<View> enteringViews);

   public abstract void setEpicenterView(Object epicenterTransitionObject, View epicenter);

   /**
    * Null is treated the same as an empty list.
    */
   public static boolean isNullOrEmpty(List list) {
      return list == null || list.isEmpty();
   }

   public abstract Object mergeTransitionsInSequence(Object exitTransition, Object enterTransition, Object sharedElementTransition);

   public abstract void addTargets(Object transition, ArrayList<View> namedViews);

   /**
    * Runs the runnable at once on the calling thread; the fragment, transition and callback
    * arguments are not used here.
    */
   public void runImmediately(Fragment inFragment, Object sharedElementTransitionObject,
                       TransitionCallback callback, Runnable runnable) {
      runnable.run();
   }

   public abstract void removeTarget(Object transitionObject, View hiddenFragmentView, ArrayList<View> namedViews);

   public abstract void swapTargets(Object transitionObject, ArrayList<View> namedViews, ArrayList<View> hiddenViews);

   /**
    * Expects newViews and oldNames to hold at least as many entries as hiddenViews, with index i
    * of each describing the same pair. Each named new view gives up its name to the hidden view
    * whose old name equals that name's entry in nameOverrides.
    */
   public void swapViewNames(View sceneRoot, ArrayList<View> newViews, ArrayList<View> hiddenViews,
                             ArrayList<String> oldNames, Map<String, String> nameOverrides) {
      final int numSharedElements = hiddenViews.size();
      final ArrayList<String> hiddenNames = new ArrayList<>();
      for (int i = 0; i < numSharedElements; i++) {
         View view = newViews.get(i);
         String name = ViewCompat.getTransitionName(view);
         hiddenNames.add(name);
         if (name != null) {
            ViewCompat.setTransitionName(view, null);
            // Example: new view A is named x, nameOverrides maps x to y, oldNames is [y] and
            // hiddenViews is [H]: A loses its name and H is renamed x; the pre-draw step later
            // sets H back to y and A back to x.
            String targetName = nameOverrides.get(name);
            for (int j = 0; j < numSharedElements; j++) {
               if (targetName.equals(oldNames.get(j))) {
                  ViewCompat.setTransitionName(hiddenViews.get(j), name);
                  break;
               }
            }
         }
      }
      // Restore the original names once the next frame is about to be drawn
      PreDrawHelper.runOnPreDraw(sceneRoot, new Runnable() {
         @Override
         public void run() {
            // Restores by index, so oldNames and hiddenNames must still line up with hiddenViews
            // and newViews when this runs.
            for (int i = 0; i < numSharedElements; i++) {
               ViewCompat.setTransitionName(hiddenViews.get(i), oldNames.get(i));
               ViewCompat.setTransitionName(newViews.get(i), hiddenNames.get(i));
            }
         }
      });
   }

}
