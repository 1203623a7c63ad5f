package com.jaltator.animals;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/**
 * A mob model's surface, rebuilt from the root {@link ModelPart} itself: for
 * every texel of the texture, the posed position and normal of the face that
 * maps there, and the cube that face belongs to.
 */
final class ModelSurface {
	/**
	 * Texture size in texels; every per-texel array below has width * height entries, indexed y *
	 * width + x.
	 */
	final int width;
	final int height;

	/** Part-space position of every texel, or 0 where no face maps here. */
	final float[] px;
	final float[] py;
	final float[] pz;

	/** Part-space outward normal of the face a texel belongs to. */
	final float[] nx;
	final float[] ny;
	final float[] nz;

	/** The box a texel belongs to, or -1 where nothing is drawn. */
	final int[] box;

	/** One posed cube's bounds in part space, with the path of its part. */
	record Box(String part, float x0, float y0, float z0, float x1, float y1, float z1) {
		float cx() { return (x0 + x1) / 2f; }
		float cz() { return (z0 + z1) / 2f; }
		float volume() { return (x1 - x0) * (y1 - y0) * (z1 - z0); }
	}

	final List<Box> boxes = new ArrayList<>();

	/** Model-pixels per texel, averaged over the face edges; 1/16 when no
	 *  edge could be measured. */
	final float texel;

	/** The largest y of any box, i.e. the lowest point of the model. */
	final float ground;

	private ModelSurface(ModelPart root, int width, int height) {
		this.width = width;
		this.height = height;
		int n = width * height;
		px = new float[n];
		py = new float[n];
		pz = new float[n];
		nx = new float[n];
		ny = new float[n];
		nz = new float[n];
		box = new int[n];
		// -1 marks a texel that no face has claimed yet; map() only writes where this is still -1.
		Arrays.fill(box, -1);

		// Part-space edge length over the texels it spans is model-pixels
		// per texel: edge[0] sums the lengths, edge[1] the texel spans.
		float[] edge = new float[2];
		root.visit(new PoseStack(), (pose, path, index, cube) -> {
			// The box's index is taken before it is added, so it equals its position in boxes once
			// added below.
			int id = boxes.size();
			// Bounds of the posed cube.
			float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
			// -Float.MAX_VALUE, not Float.MIN_VALUE, which is the smallest positive float and
			// would clamp negative coordinates.
			float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
			List<Vector3f[]> corners = new ArrayList<>();
			for (ModelPart.Polygon polygon : cube.polygons) {
				Vector3f[] w = new Vector3f[4];
				for (int i = 0; i < 4; i++) {
					ModelPart.Vertex v = polygon.vertices()[i];
					w[i] = pose.pose().transformPosition(v.worldX(), v.worldY(), v.worldZ(), new Vector3f());
					minX = Math.min(minX, w[i].x);
					minY = Math.min(minY, w[i].y);
					minZ = Math.min(minZ, w[i].z);
					maxX = Math.max(maxX, w[i].x);
					maxY = Math.max(maxY, w[i].y);
					maxZ = Math.max(maxZ, w[i].z);
				}
				corners.add(w);
			}
			boxes.add(new Box(path, minX, minY, minZ, maxX, maxY, maxZ));
			// The posed corners line up with the polygons by index.
			for (int f = 0; f < cube.polygons.length; f++) {
				ModelPart.Polygon polygon = cube.polygons[f];
				Vector3f normal = pose.transformNormal(polygon.normal(), new Vector3f()).normalize();
				map(polygon.vertices(), corners.get(f), normal, id, edge);
			}
		});
		// With every face skipped as degenerate, nothing was summed and the 1/16 default applies.
		// Otherwise e.g. 12 units over 24 texel spans gives 0.5.
		texel = edge[1] > 0 ? edge[0] / edge[1] : 0.0625f;
		float ground = -Float.MAX_VALUE;
		for (Box b : boxes)
			ground = Math.max(ground, b.y1);
		this.ground = ground;
	}

	static ModelSurface of(ModelPart root, int width, int height) {
		return new ModelSurface(root, width, height);
	}

	/** Whether a texel belongs to a face at all. */
	boolean on(int i) {
		return box[i] >= 0;
	}

	/** The box a texel belongs to. */
	Box boxAt(int i) {
		return boxes.get(box[i]);
	}

	/**
	 * Mark the texels of one face, rasterised over their bounding box and
	 * placed by the affine map through its first three corners. Only the
	 * first face to claim a texel keeps it.
	 */
	private void map(ModelPart.Vertex[] vertex, Vector3f[] world, Vector3f normal, int id, float[] edge) {
		float u0 = vertex[0].u() * width, v0 = vertex[0].v() * height;
		float du1 = vertex[1].u() * width - u0, dv1 = vertex[1].v() * height - v0;
		float du2 = vertex[2].u() * width - u0, dv2 = vertex[2].v() * height - v0;
		// The determinant of the two UV edges from corner 0. Near zero means the face has no area
		// in texture space, so it is skipped and adds nothing to the texel average.
		float det = du1 * dv2 - du2 * dv1;
		if (Math.abs(det) < 1e-6f)
			return;
		float minU = Float.MAX_VALUE, maxU = -Float.MAX_VALUE, minV = Float.MAX_VALUE, maxV = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			float u = vertex[i].u() * width, v = vertex[i].v() * height;
			minU = Math.min(minU, u);
			maxU = Math.max(maxU, u);
			minV = Math.min(minV, v);
			maxV = Math.max(maxV, v);
			int next = (i + 1) % 4;
			edge[0] += world[next].distance(world[i]);
			// Edge spans are measured as |du| + |dv|. For an axis-aligned UV edge one term is
			// zero, so a 4-texel edge counts 4.
			edge[1] += Math.abs(vertex[next].u() - vertex[i].u()) * width + Math.abs(vertex[next].v() - vertex[i].v()) * height;
		}
		// Clamped to the texture so UVs reaching past its border cannot index out of range.
		int xa = Math.max(0, (int) Math.floor(minU)), xb = Math.min(width, (int) Math.ceil(maxU));
		int ya = Math.max(0, (int) Math.floor(minV)), yb = Math.min(height, (int) Math.ceil(maxV));
		for (int y = ya; y < yb; y++) {
			for (int x = xa; x < xb; x++) {
				float cu = x + 0.5f, cv = y + 0.5f;
				// Only texels whose centre lies inside the face's UV bounds are claimed. Min and
				// max make flipped UVs work too.
				if (cu < minU || cu > maxU || cv < minV || cv > maxV)
					continue;
				int i = y * width + x;
				if (box[i] >= 0)
					continue;
				// Solves centre - corner0 = a*edge1 + b*edge2 by Cramer's rule. Corner 1 is
				// a=1,b=0 and corner 2 is a=0,b=1; the same weights then place the texel in part
				// space.
				float a = ((cu - u0) * dv2 - (cv - v0) * du2) / det;
				float b = (du1 * (cv - v0) - dv1 * (cu - u0)) / det;
				px[i] = world[0].x + a * (world[1].x - world[0].x) + b * (world[2].x - world[0].x);
				py[i] = world[0].y + a * (world[1].y - world[0].y) + b * (world[2].y - world[0].y);
				pz[i] = world[0].z + a * (world[1].z - world[0].z) + b * (world[2].z - world[0].z);
				nx[i] = normal.x;
				ny[i] = normal.y;
				nz[i] = normal.z;
				box[i] = id;
			}
		}
	}
}
