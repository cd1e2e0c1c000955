/*
 * A Runnable that has its TabbedRelationshipsFragment refresh the tab counts when it runs.
 */
package app.relationship.ui;

public final class LoadTask implements Runnable {
  public final TabbedRelationshipsFragment owner;

  @Override
  public final void run() {
    owner.updateTabCounts();
  }

  public LoadTask(TabbedRelationshipsFragment owner) {
    this.owner = owner;
  }
}
