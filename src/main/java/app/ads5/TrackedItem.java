/*
 * Base for named items carrying mutable data, state and priority. Equality requires the same
 * runtime class and equal priority, state, name and data, while the hash uses only the name, so
 * equal items always hash alike.
 */
package app.ads5;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class TrackedItem {
   public final String name;
   public Object data;
   public int state;
   public int priority;

   public TrackedItem(String name) {
      this.name = name;
   }

   public Object getData() {
      return this.data;
   }

   public void setData(Object data) {
      this.data = data;
   }

   public int getState() {
      return this.state;
   }

   @Override
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         TrackedItem other = (TrackedItem)o;
         if(this.priority == other.priority && this.state == other.state && this.name.equals(other.name) && Objects.equals(this.data, other.data)) {
            return true;
         }
      }

      return false;
   }

   @NonNull
   public String getName() {
      return this.name;
   }

   public int getPriority() {
      return this.priority;
   }

   @Override
   public int hashCode() {
      // Hashing by name alone keeps an item's hash stable when its state, priority or data change
      // after it is stored in a hashed collection.
      return Objects.hash(new Object[]{this.name});
   }

   public void setPriority(int priority) {
      this.priority = priority;
   }

   public void setState(int state) {
      this.state = state;
   }
}
