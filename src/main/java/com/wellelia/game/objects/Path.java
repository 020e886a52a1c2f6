/*
 * Ordered list of Vector3 nodes kept in a Stack and used both as a stack and as an indexed list.
 * copyPath appends ranges taken from another path. isEqual and partialMatch compare nodes by X and
 * Y only, and getJSON flattens the nodes into integer pairs.
 */
package com.wellelia.game.objects;

import com.wellelia.pixelengine.Utility.Vector3;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Path {
	public Stack<Vector3> nodes = new Stack<Vector3>();
	
	public Vector3 removeFirst()
	{
		// Throws from Stack when the path is empty; pop does the same.
		return nodes.remove(0);
	}
	
	public Vector3 pop()
	{
		return nodes.pop();
	}
	
	public void push(Vector3 toAdd)
	{
		nodes.push(toAdd);
	}
	
	public void copyPath(Path pathToCopy)
	{
		copyPath(pathToCopy, 0, pathToCopy.nodes.size());
	}
	
	/**
	 * Appends without clearing this path first and stops at the end of the source. For example,
	 * startPos 3 and count 5 on a 5-node source copy only nodes 3 and 4. The node objects are
	 * shared with the source, not copied.
	 */
	public void copyPath(Path pathToCopy, int startPos, int numNodesToCopy)
	{
		for (int i = startPos; i < startPos + numNodesToCopy; i++)
		{
			if (i < pathToCopy.nodes.size())
			{
				nodes.add(pathToCopy.nodes.get(i));
			}
			else
			{
				return;
			}
		}
	}
	
	public int size()
	{
		return nodes.size();
	}
	
	public void clear()
	{
		nodes.clear();
	}
	
	/**
	 * Returns the index of the first differing node, or the node count when all nodes match. A
	 * null path or a different length gives 0, the same result as a mismatch at index 0.
	 */
	public int partialMatch(Path path)
	{
		int i;
		if (path != null && nodes.size() == path.nodes.size())
		{
			for (i = 0; i < nodes.size(); ++i)
			{
				if (!nodes.get(i).isEqualVector2(path.nodes.get(i)))
				{
					return i;
				}
			}
			
			return path.size(); 
		}
		
		return 0;
	}
	
	public boolean isEqual(Path path)
	{
		int i;
		if (path != null && nodes.size() == path.nodes.size())
		{
			for (i = 0; i < nodes.size(); ++i)
			{
				if (!nodes.get(i).isEqualVector2(path.nodes.get(i)))
				{
					return false;
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Coordinates are truncated to int. The maxima start at 0, so negative coordinates never raise
	 * them, and an empty path reports 0 for both.
	 */
	public JSONObject getJSON()
	{
		JSONObject toRet = new JSONObject();
		try
		{
			Vector3 pos;
			JSONArray arry = new JSONArray();
			int dimX = 0;
			int dimY = 0;
			for (int i = 0; i < nodes.size(); ++i)
			{
				pos = nodes.get(i);
				arry.put((int)pos.X);
				arry.put((int)pos.Y);
				if ((int)pos.X > dimX)
				{
					dimX = (int)pos.X;
				}
				if ((int)pos.Y > dimY)
				{
					dimY = (int)pos.Y;
				}
			}
			
			toRet.putOpt("width", dimY);
			toRet.putOpt("height", dimX);
			toRet.put("path", arry);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		return toRet;
	}
}
