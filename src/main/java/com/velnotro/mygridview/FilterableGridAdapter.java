package com.velnotro.mygridview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridUtils;

/**
 * Array adapter whose items can be filtered by word prefix and reordered by drag; ids come from a
 * map keyed by the item object itself.
 */
public class FilterableGridAdapter<T> extends BaseAdapter implements Filterable{
	
	/** Contains the list of objects that represent the data of this
     * adapter. */
    private List<T> items;

    /** Lock used to modify the content of {@link #items}. Any write operation
     * performed on the array should be synchronized on this lock. This lock is also
     * used by the filter (see {@link #getFilter()} to make a synchronized copy of
     * the original array of data. */
    private final Object lock = new Object();

    
    /** The resource indicating what views to inflate to display the content of this
     * array adapter in a drop down widget. */
    private int dropDownLayoutResource;

    
    private int itemLayoutResource;
    
    
    
    /** If the inflated resource is not a TextView, {@link #textViewResourceId} is used to find
     * a TextView inside the inflated views hierarchy. This field must contain the
     * identifier that matches the one defined in the resource file. */
    private int textViewResourceId = 0;

    /** Indicates whether or not {@link #notifyDataSetChanged()} must be called whenever
     * {@link #setItems(Collection)} is invoked. */
    private boolean notifyOnChange = true;

    private Context context;

    // A copy of the original objects array, initialized from and then used instead as soon as
    // the item filter is used. items will then only contain the filtered values.
    private ArrayList<T> originalItems;
    private ItemFilter itemFilter;
    private LayoutInflater inflater;
    
    
    private int nextId = 0; 
    private HashMap<Object, Integer> idMap = new HashMap<Object, Integer>();


    /**
     * An event listener invoked when an item in the grid view is reordered,
     * that is, moved from {@code oldPosition} to {@code newPosition}.
     *
     */
    public static interface OnReorderListener<T> {
        void onReorder(FilterableGridAdapter<T> adapter, int oldPosition, int newPosition);
    }
    
    private OnReorderListener<T> listener;
    
    public void setOnReorderListener(OnReorderListener<T> onReorderListener) {
        this.listener = onReorderListener;
    }

	public FilterableGridAdapter(Context ctx, int resource) {
        init(ctx, resource, 0, new ArrayList<T>());
    }
	
    public void setItems(Collection<? extends T> collection) {
        synchronized (lock) {
        	// Once a filter has run, originalItems is the full data set and items holds only the
        	// filtered view, so new data goes to originalItems and shows only after the next
        	// filter pass; the new items get ids and the shown ones keep theirs until then.
        	if (originalItems != null) {
        		originalItems.clear();
        		originalItems.addAll(collection);
        		addIdMappings(originalItems);
        	} else {
	            items.clear();
	            items.addAll(collection);
	            // Ids restart from the running counter, so an item gets a new id after each call;
	            // equal items share one map key and keep only the last id.
	            clearIdMapping();
	            addIdMappings(items);
        	}
        }
        if (notifyOnChange) notifyDataSetChanged();
    }
    
    @Override
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
    	// Restores the flag so the next setItems call notifies again.
    	notifyOnChange = true;
    }
    
    private void init(Context ctx, int resource, int textViewResId, List<T> objects) {
        context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Grid cells and drop-down rows use the same layout.
        dropDownLayoutResource   = itemLayoutResource = resource;
        items = objects;
        textViewResourceId = textViewResId;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, itemLayoutResource);
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent,
            int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            if (textViewResourceId == 0) {
              
                // With no text view id, the whole inflated layout must itself be a TextView;
                // otherwise the cast fails and becomes an IllegalStateException.
                text = (TextView) view;
            } else {
               
                text = (TextView) view.findViewById(textViewResourceId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        T item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            // A null item throws NullPointerException here.
            text.setText(item.toString());
        }

        return view;
    }

    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, dropDownLayoutResource);
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public Filter getFilter() {
        if (itemFilter == null) {
            itemFilter = new ItemFilter();
        }
        return itemFilter;
    }
	
    /**
     * Keeps the items whose text, or one of its space-separated words, starts with the prefix.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The first filter run snapshots the current items as the full data set; every later
            // run filters that snapshot, never the already filtered list.
            if (originalItems == null) {
            	synchronized (lock) {
            		originalItems = new ArrayList<T>(items);
            	}
            }

            // An empty or null prefix restores every item.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<T> list;
                synchronized (lock) {
                    list = new ArrayList<T>(originalItems);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is case-insensitive; "ma" matches "Google Maps" through its second
                // word.
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<T> sourceItems;
                synchronized (lock) {
                    sourceItems = new ArrayList<T>(originalItems);
                }

                final int count = sourceItems.size();
                final ArrayList<T> newItems = new ArrayList<T>();

                for (int i = 0; i < count; i++) {
                    final T item = sourceItems.get(i);
                    final String itemName = item.toString().toLowerCase();
                    if (itemName.startsWith(prefixString)) {
                    	newItems.add(item);
                    } else {
                        // Splits on single spaces only, so a double space gives an empty word,
                        // which matches only an empty prefix.
                        final String[] words = itemName.split(" ");
                        for (String str : words) {
	                        if (str.startsWith(prefixString)) {
	                        	newItems.add(item);
	                        	break;
	                        }
                        }
                    }
                }

                results.values = newItems;
                results.count = newItems.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            items = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                // No matches invalidates instead of notifying a change, so the grid shows its
                // empty state.
                notifyDataSetInvalidated();
            }
        }
    }
    
    public void reorder(int draggedPosition, int destPosition) {
    	// Moves past the end are ignored; the listener hears of the move before the list changes.
    	// After a filter, the full data set moves the dragged item to the target item's place too.
    	if (destPosition < getCount()) {
    		if (listener != null) {
    			listener.onReorder(this, draggedPosition, destPosition);
    		}
    		if (originalItems != null) {
    			DynamicGridUtils.reorder(originalItems, originalItems.indexOf(items.get(draggedPosition)),
    					originalItems.indexOf(items.get(destPosition)));
    		}
            DynamicGridUtils.reorder(items, draggedPosition, destPosition);
            notifyDataSetChanged();
    	}
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }

    protected void addIdMapping(Object item) {
        idMap.put(item, nextId++);
    }
    
    protected void addIdMappings(List<?> items) {
        for (Object item : items) {
            addIdMapping(item);
        }
    }
    
    @Override
    public final long getItemId(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // An item missing from the map gives null here, which throws on unboxing to long.
        return idMap.get(getItem(position));
    }

    protected void clearIdMapping() {
        idMap.clear();
    }
}
